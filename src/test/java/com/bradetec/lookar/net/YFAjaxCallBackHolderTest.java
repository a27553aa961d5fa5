/*
 * Tests how YFAjaxCallBackHolder turns a server answer into the fields of a Reply. answer() passes
 * a body to onSuccess and checks that the reply was answered and carries the same function name.
 * The cases cover a result passed on as JSON text, failures with a message and code, missing keys,
 * an unparsable body, a transport error through onError, and the "OAuth/Token" function, whose
 * body passes through whole.
 */
package com.bradetec.lookar.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.lookar.ServerTestSupport.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class YFAjaxCallBackHolderTest {

    private static Reply answer(String function, String body) {
        Reply reply = new Reply();
        // The holder is built here with a null first argument.
        new YFAjaxCallBackHolder(null, function, reply).onSuccess(body);
        assertTrue(reply.answered);
        assertEquals(function, reply.function);
        return reply;
    }

    @Test
    public void successPassesTheResultAsJsonText() {
        // The result object is passed on as JSON text. With no result, the reply still succeeds,
        // with data and msg left null.
        assertEquals("{\"id\":3}", answer("f", "{\"success\":true,\"result\":{\"id\":3}}").data);
        Reply none = answer("f", "{\"success\":true}");
        assertTrue(none.success);
        assertNull(none.data);
        assertNull(none.msg);
    }

    @Test
    public void failuresBecomeErrorsWithMessageAndCode() {
        // On failure, error.message becomes error and code becomes errorId.
        Reply refused = answer("f", "{\"success\":false,\"error\":{\"message\":\"密码错误\"},\"code\":401}");
        assertFalse(refused.success);
        assertEquals(401, refused.errorId);
        assertEquals("密码错误", refused.error);

        // A body without a success key counts as a failure, with errorId 0 when no code is given.
        Reply noKey = answer("f", "{\"error\":{\"message\":\"no key\"}}");
        assertFalse(noKey.success);
        assertEquals(0, noKey.errorId);
        assertEquals("no key", noKey.error);

        // A failure without an error object leaves error null.
        Reply bare = answer("f", "{\"success\":false}");
        assertFalse(bare.success);
        assertNull(bare.error);

        // A body that cannot be parsed fails with the fixed parse-failure message.
        Reply malformed = answer("f", "<html>");
        assertFalse(malformed.success);
        assertEquals("解析数据失败", malformed.error);

        Reply transport = new Reply();
        // A transport error becomes an error whose text is the exception's toString.
        new YFAjaxCallBackHolder(null, "f", transport).onError(new IOException("refused"), false);
        assertEquals(0, transport.errorId);
        assertEquals("java.io.IOException: refused", transport.error);
    }

    @Test
    public void tokenBodyPassesRaw() {
        String body = "{\"access_token\":\"abc\",\"token_type\":\"bearer\"}";
        // For the token function, the whole body is the data and msg is a fixed success message,
        // even though the body has no success key.
        Reply token = answer("OAuth/Token", body);
        assertTrue(token.success);
        assertEquals(body, token.data);
        assertEquals("获取信息成功", token.msg);
    }
}
