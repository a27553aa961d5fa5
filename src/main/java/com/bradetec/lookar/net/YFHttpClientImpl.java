/*
 * Turns each API call into an HTTP request through the xUtils http singleton. params builds the
 * url and adds the bearer header, json packs the arguments into a body, post sends that body as
 * JSON, and each answer is routed through a fresh YFAjaxCallBackHolder from generateHolder. Login
 * calls instead use token, a form post to the token endpoint; later calls carry a token only after
 * it is passed to setAuthToken. Downloads build their own requests without the header and save to
 * external storage. The one instance from getInstance holds the token shared by all callers.
 */
package com.bradetec.lookar.net;

import android.content.Context;
import android.os.Environment;

import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.CreateArConfig;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.enums.EnumArStatus;
import com.bradetec.lookar.enums.EnumArTemplateType;
import com.bradetec.lookar.enums.EnumBannerType;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.enums.EnumThirdLoginType;
import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.bradetec.lookar.manager.RegManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * YFHttpClient over xUtils: JSON posts to URL_API + function, answered through YFAjaxCallBackHolder.
 * "OAuth/Token" is a form post; once a token is set it goes out as a bearer Authorization header.
 */
public class YFHttpClientImpl implements YFHttpClient {
    /**
     * Paths with or without a leading slash both work, because params strips one. WTC_FILE is the
     * exception: downloadWtcFile joins it to URL_API directly.
     */
    static final String ADD_AR_READ_COUNT = "/api/services/app/AugmentedReality/AddArReadCount";
    static final String ADD_SHARE_INTEGRAL = "/api/services/app/User/AddShareIntegral";
    static final String SIGN_IN = "/api/services/app/User/SignIn";
    static final String GENERATE_EMAIL_TOKEN = "api/services/app/EmailToken/GenerateEmailToken";
    static final String VERIFY_EMAIL_TOKEN = "api/services/app/EmailToken/VerifyEmailToken";
    static final String REGISTER_BY_EMAIL_TOKEN = "api/services/app/Account/RegisterByEmailToken";
    static final String CHANGE_PASSWORD_BY_EMAIL_TOKEN = "api/services/app/Account/ChangePasswordByEmailToken";
    static final String BINDING_WECHAT = "/api/services/app/User/BindingWeChat";
    static final String BINDING_QQ = "/api/services/app/User/BindingQq";
    static final String GET_TEMPLATE = "/api/services/app/AugmentedReality/GetTemplatePagedList";
    static final String GET_SERVER_CONFIG = "/api/services/app/Configuration/GetServerConfig";
    static final String GET_MY_AR = "/api/services/app/AugmentedReality/GetMyArPagedList";
    static final String GET_AR = "/api/services/app/AugmentedReality/GetArPagedList";
    static final String GET_AR_BY_TRACK_NAME = "/api/services/app/AugmentedReality/GetArDetailByTrackName";
    static final String DELETE_MY_AR = "/api/services/app/AugmentedReality/DeleteMyAr";
    static final String GET_NEWS_DETAIL = "/api/services/app/News/GetNewsDetail";
    static final String ADD_NEWS_READ_COUNT = "/api/services/app/News/AddNewsReadCount";
    static final String WTC_FILE = "File/Wtc/";

    /**
     * Created lazily by getInstance; mAuthToken lives on this instance, so setting the token once
     * affects every later request from any screen.
     */
    private static YFHttpClientImpl sInstance;
    private AuthToken mAuthToken;

    /**
     * Synchronized so that two threads asking at once cannot create two instances with separate
     * tokens.
     */
    public static synchronized YFHttpClientImpl getInstance() {
        if (sInstance == null) {
            sInstance = new YFHttpClientImpl();
        }
        return sInstance;
    }

    private RequestParams params(String function) {
        // URL_API ends with "/", the function paths come with or without one
        RequestParams params = new RequestParams(URL_API + (function.startsWith("/") ? function.substring(1) : function));
        // The header is added only when a token with a non-null access_token has been set. Before
        // login, requests go out without it, and setAuthToken(null) stops it for later calls.
        if (mAuthToken != null && mAuthToken.getAccess_token() != null) {
            params.addHeader("Authorization", "Bearer " + mAuthToken.getAccess_token());
        }
        return params;
    }

    private void post(Context context, String function, Object body, YFAjaxCallBack callBack) {
        RequestParams params = params(function);
        // xUtils sends the body as JSON; body must be non-null and its toString must be the JSON
        // text, which holds for a JSONObject and for the String that Gson returns.
        params.setAsJsonContent(true);
        params.setBodyContent(body.toString());
        // A new holder for each request ties this answer to the context, function and callback
        // given.
        x.http().post(params, generateHolder(context, function, callBack));
    }

    /** JSON object of key/value pairs; null values are left out. */
    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Arguments alternate key and value; each key must be a String and the count must be
            // even, or a ClassCastException or ArrayIndexOutOfBoundsException follows. For
            // example, json("id", 5) gives {"id":5} and json() gives {}.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked; org.json raises it for a
            // non-finite number such as Double.NaN.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private void token(Context context, YFAjaxCallBack callBack, String... form) {
        RequestParams params = params(FUNCTION_GET_TOKEN);
        for (int i = 0; i < form.length; i += 2) {
            // Form fields also alternate name and value; a null value is sent as an empty string
            // rather than dropped, so a null password becomes password= with nothing after it.
            params.addBodyParameter(form[i], form[i + 1] == null ? "" : form[i + 1]);
        }
        x.http().post(params, generateHolder(context, FUNCTION_GET_TOKEN, callBack));
    }

    private void download(String url, String savePath, Callback.CommonCallback<File> callback) {
        // Creates any missing folders above savePath before the file is written.
        new File(savePath).getParentFile().mkdirs();
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        // Keeps the file at exactly savePath rather than letting xUtils rename it.
        params.setAutoRename(false);
        x.http().get(params, callback);
    }

    @Override
    public YFAjaxCallBackHolder generateHolder(Context context, String function, YFAjaxCallBack callBack) {
        return new YFAjaxCallBackHolder(context, function, callBack);
    }

    @Override
    public void setAuthToken(AuthToken token) {
        mAuthToken = token;
    }

    @Override
    public AuthToken getAuthToken() {
        return mAuthToken;
    }

    @Override
    public void addArReadCount(Context context, String arId, YFAjaxCallBack ajaxCallBack) {
        post(context, ADD_AR_READ_COUNT, json("id", arId), ajaxCallBack);
    }

    @Override
    public void addIntegral(Context context, YFAjaxCallBack ajaxCallBack) {
        post(context, ADD_SHARE_INTEGRAL, json(), ajaxCallBack);
    }

    @Override
    public void signIn(Context context, YFAjaxCallBack ajaxCallBack) {
        post(context, SIGN_IN, json(), ajaxCallBack);
    }

    /** The sign-in entries of the month of date, newest first. */
    @Override
    public void getIntegralLogPagedList(Context context, Calendar date, YFAjaxCallBack ajaxCallBack) {
        // Calendar.MONTH counts from 0, so one is added: a date in March sends month 3. A page
        // size of 31 covers the longest month in one answer.
        post(context, GET_INTEGRAL_LOG_PAGED_LIST, json("source", 0, "year", date.get(Calendar.YEAR),
                "month", date.get(Calendar.MONTH) + 1, "maxResultCount", 31), ajaxCallBack);
    }

    @Override
    public void getIntegralLogPagedList(Context context, int skipCount, int pageSize, YFAjaxCallBack ajaxCallBack) {
        // Paging variant: skipCount 20 with pageSize 10 asks for entries 21 to 30.
        post(context, GET_INTEGRAL_LOG_PAGED_LIST, json("skipCount", skipCount, "maxResultCount", pageSize), ajaxCallBack);
    }

    @Override
    public void uploadFile(Context context, String filePath, EnumUploadPhotoType type, HttpMultipartPost.OnUploadListener listener) {
        // Builds a HttpMultipartPost for the file and starts it with execute; progress and results
        // go to listener, not to a YFAjaxCallBack.
        new HttpMultipartPost(filePath, listener, type).execute();
    }

    @Override
    public void addOrUpdateEnterpriseAuth(Context context, String id, String name, String legalPerson, String identityCard,
                                          String phoneNumber, String email, String businessProfession, String businessLicense,
                                          String bankAccount, String enterpriseAddress, String remark, YFAjaxCallBack ajaxCallBack) {
        // Null fields drop out of the body, so a null id sends no id key at all.
        post(context, ADD_OR_UPDATE_ENTERPRISE_AUTH, json("id", id, "name", name, "legalPerson", legalPerson,
                "identityCard", identityCard, "phoneNumber", phoneNumber, "email", email,
                "businessProfession", businessProfession, "businessLicense", businessLicense,
                "bankAccount", bankAccount, "enterpriseAddress", enterpriseAddress, "remark", remark), ajaxCallBack);
    }

    @Override
    public void getPushMessageList(Context context, int type, int pageSize, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_GET_PUSH_MESSAGE, json("pushType", type, "maxResultCount", pageSize), ajaxCallBack);
    }

    @Override
    public void outhByPassword(Context context, String userName, String password, String clientId, String clientSecurity,
                               YFAjaxCallBack ajaxCallBack) {
        // Password grant: the user name, the password and the client pair all go as form fields.
        token(context, ajaxCallBack, "grant_type", "password", "username", userName, "password", password,
                "client_id", clientId, "client_secret", clientSecurity);
    }

    @Override
    public void loginByThirdParty(EnumThirdLoginType loginType, String code, Context context, EnumRegType regType,
                                  YFAjaxCallBack ajaxCallBack) {
        // The enums go out by name(), so renaming a constant in EnumThirdLoginType or EnumRegType
        // changes what the server receives; code is sent as openid.
        token(context, ajaxCallBack, "grant_type", "third_party", "login_type", loginType.name(), "openid", code,
                "client_id", regType.name());
    }

    @Override
    public void outhByCode(Context context, String phoneNum, String code, String identify, YFAjaxCallBack ajaxCallBack) {
        // Phone-code grant: the phone number goes as username and identify goes as client_id.
        token(context, ajaxCallBack, "grant_type", "phone_code", "username", phoneNum, "code", code, "client_id", identify);
    }

    /** code is the one sent to phoneNum; the phone then names the account and password logs into it. */
    @Override
    public void bindPhoneByWeixin(Context context, String phoneNum, String password, String code, String identify,
                                  YFAjaxCallBack ajaxCallBack) {
        post(context, BINDING_PHONE_NUMBER_BY_WEIXIN_ETC, json("phoneNumber", phoneNum, "password", password,
                "code", code, "identify", identify), ajaxCallBack);
    }

    @Override
    public void generatePhoneNumberToken(Context context, String phoneNum, String identifyCode, YFAjaxCallBack ajaxCallBack) {
        // Here the second value travels under the key identifyCode, while verifyPhoneNumberToken
        // sends the same parameter under code.
        post(context, FUNCTION_GENERATE_PHONE_NUMBER_TOKEN, json("phoneNumber", phoneNum, "identifyCode", identifyCode), ajaxCallBack);
    }

    @Override
    public void verifyPhoneNumberToken(Context context, String phoneNum, String identifyCode, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_VERIFY_PHONE_NUMBER_TOKEN, json("phoneNumber", phoneNum, "code", identifyCode), ajaxCallBack);
    }

    @Override
    public void generateEmailToken(Context context, String email, String identifyCode, YFAjaxCallBack ajaxCallBack) {
        // The email pair splits its keys the same way: identifyCode here, code in
        // verifyEmailToken.
        post(context, GENERATE_EMAIL_TOKEN, json("email", email, "identifyCode", identifyCode), ajaxCallBack);
    }

    @Override
    public void verifyEmailToken(Context context, String email, String identifyCode, YFAjaxCallBack ajaxCallBack) {
        post(context, VERIFY_EMAIL_TOKEN, json("email", email, "code", identifyCode), ajaxCallBack);
    }

    /** Phone, code and password come from the registration in progress (RegManager). */
    @Override
    public void registerByPhoneNumber(Context context, EnumRegType registerType, YFAjaxCallBack ajaxCallBack) {
        RegManager reg = RegManager.getInstance(context);
        // The values are read at call time, so the registration steps must already have stored the
        // phone, code and password in RegManager; a null among them drops that key.
        post(context, FUNCTION_REGISTER_BY_TOKEN, json("phoneNumber", reg.getPhone(), "code", reg.getValidCode(),
                "password", reg.getPassWord(), "registerType", registerType.name()), ajaxCallBack);
    }

    /** The email sits in RegManager's phone slot. */
    @Override
    public void registerByEmail(Context context, EnumRegType registerType, YFAjaxCallBack ajaxCallBack) {
        RegManager reg = RegManager.getInstance(context);
        post(context, REGISTER_BY_EMAIL_TOKEN, json("email", reg.getPhone(), "code", reg.getValidCode(),
                "password", reg.getPassWord(), "registerType", registerType.name()), ajaxCallBack);
    }

    @Override
    public void changePasswordByToken(Context context, String phoneNumber, String code, String token, String password,
                                      EnumRegType registerType, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_FORGET_PASSWORD, json("phoneNumber", phoneNumber, "code", code,
                "password", password, "registerType", registerType.name()), ajaxCallBack);
    }

    @Override
    public void changePasswordByEmailToken(Context context, String email, String code, String token, String password,
                                           EnumRegType registerType, YFAjaxCallBack ajaxCallBack) {
        post(context, CHANGE_PASSWORD_BY_EMAIL_TOKEN, json("email", email, "code", code,
                "password", password, "registerType", registerType.name()), ajaxCallBack);
    }

    @Override
    public void changePasswordByOldPassword(Context context, String oldPassword, String password, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_CHANGE_PASSWORD_BY_OLDPASSWORD, json("oldPassword", oldPassword, "password", password), ajaxCallBack);
    }

    @Override
    public void bindWeiXinOpenId(Context context, String weixinOpenId, YFAjaxCallBack ajaxCallBack) {
        post(context, BINDING_WECHAT, json("openId", weixinOpenId), ajaxCallBack);
    }

    @Override
    public void bindQQOpenId(Context context, String qqOpenId, YFAjaxCallBack ajaxCallBack) {
        post(context, BINDING_QQ, json("openId", qqOpenId), ajaxCallBack);
    }

    @Override
    public void getCurrentUserLoginInfo(Context context, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_GET_CURRENT_USER_LOGIN_INFO, json(), ajaxCallBack);
    }

    /** surname is the nickname. */
    @Override
    public void updateUserInfo(Context context, String surname, int sex, String birthday, String emailAddress, YFAjaxCallBack ajaxCallBack) {
        // sex travels under the key gender; a null birthday or emailAddress leaves that key out.
        post(context, UPDATE_USER_INFO, json("surname", surname, "gender", sex, "birthday", birthday,
                "emailAddress", emailAddress), ajaxCallBack);
    }

    @Override
    public void getBanner(Context context, EnumBannerType bannerType, YFAjaxCallBack ajaxCallBack) {
        // Sent by ordinal, so the order of EnumBannerType's constants must match the server's
        // numbering, with the first constant as 0.
        post(context, FUNCTION_GET_BANNER, json("bannerType", bannerType.ordinal()), ajaxCallBack);
    }

    @Override
    public void getArCategory(Context context, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_GET_AR_CATRGORY, json(), ajaxCallBack);
    }

    /** A page holds 10. */
    @Override
    public void getTemplate(Context context, int skipCount, EnumArSortingType enumArSortingType,
                            List<EnumArTemplateType> templateTypeList, YFAjaxCallBack ajaxCallBack) {
        // Template types also go by ordinal, as a JSON array; an empty list sends [].
        JSONArray types = new JSONArray();
        for (EnumArTemplateType type : templateTypeList) {
            types.put(type.ordinal());
        }
        // sorting goes by name while types go by ordinal, so renaming one enum or reordering the
        // other changes the request.
        post(context, GET_TEMPLATE, json("skipCount", skipCount, "maxResultCount", 10,
                "sorting", enumArSortingType.name(), "types", types), ajaxCallBack);
    }

    @Override
    public void getServerConfig(Context context, YFAjaxCallBack ajaxCallBack) {
        post(context, GET_SERVER_CONFIG, json(), ajaxCallBack);
    }

    @Override
    public void createAr(Context context, CreateArConfig config, YFAjaxCallBack ajaxCallBack) {
        // The body is Gson's JSON of the whole config, not built with json(), so config's field
        // names become the keys, and Gson leaves null fields out by default.
        post(context, FUNCTION_CREATE_AR, new Gson().toJson(config), ajaxCallBack);
    }

    /** isRefresh pages by 10 from skipCount; otherwise all of them in one answer. A null status lists every status. */
    @Override
    public void getMyArList(Context context, boolean isRefresh, int skipCount, EnumArStatus status, YFAjaxCallBack ajaxCallBack) {
        // For example, isRefresh with skipCount 20 asks for items 21 to 30; without isRefresh it
        // asks for up to 1000 items starting at skipCount.
        post(context, GET_MY_AR, json("skipCount", skipCount, "maxResultCount", isRefresh ? 10 : 1000,
                "status", status == null ? null : status.ordinal()), ajaxCallBack);
    }

    /**
     * A categoryId above 0 picks a category, -1 all of them; the keyword is search when given, else
     * keyword. A page holds 10.
     */
    @Override
    public void getArFromServer(Context context, int skipCount, String keyword, boolean isRecommend, int categoryId,
                                String search, EnumArSortingType sort, YFAjaxCallBack ajaxCallBack) {
        // A categoryId of 0 or below leaves the key out, so 5 sends 5 and -1 sends nothing. A
        // non-null search replaces keyword, and if both are null the key is dropped.
        post(context, GET_AR, json("skipCount", skipCount, "maxResultCount", 10, "categoryId", categoryId > 0 ? categoryId : null,
                "isRecommend", isRecommend, "keyword", search != null ? search : keyword,
                "sorting", sort.name()), ajaxCallBack);
    }

    @Override
    public void getArDetailById(Context context, String id, YFAjaxCallBack ajaxCallBack) {
        post(context, FUNCTION_GET_AR_DETAIL, json("id", id), ajaxCallBack);
    }

    @Override
    public void getArDetailByTrackName(Context context, String trackName, YFAjaxCallBack ajaxCallBack) {
        post(context, GET_AR_BY_TRACK_NAME, json("trackName", trackName), ajaxCallBack);
    }

    @Override
    public void deleteMyAr(Context context, int arId, YFAjaxCallBack ajaxCallBack) {
        // arId is an int here but a String in the read-count and detail calls; either way it
        // becomes the id value.
        post(context, DELETE_MY_AR, json("id", arId), ajaxCallBack);
    }

    /** Saves under <external storage>/lookar/download/ by the url's file name. */
    @Override
    public void downloadFile(Context context, String url, Callback.CommonCallback<File> fileCommonCallback) {
        // The name is the text after the last '/', or the whole url if it has none: "a/b/c.png" is
        // saved as .../lookar/download/c.png.
        download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/lookar/download/"
                + url.substring(url.lastIndexOf('/') + 1), fileCommonCallback);
    }

    /** url is the AR's generation id (ArDetailActivity) or a full url; saved as <generation id>.wtc. */
    @Override
    public void downloadWtcFile(Context context, String url, Callback.CommonCallback<File> fileCommonCallback) {
        // name is taken from the url as given, before any prefix is added. For example, "ab12" is
        // fetched from URL_API + "File/Wtc/ab12" and saved as .../lookar/wtcfile/ab12.wtc. A url
        // starting with http is fetched as it stands, and .wtc is appended to its last segment.
        String name = url.substring(url.lastIndexOf('/') + 1);
        download(url.startsWith("http") ? url : URL_API + WTC_FILE + url,
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/lookar/wtcfile/" + name + ".wtc",
                fileCommonCallback);
    }

    /** newsType 0 asks for all news. */
    @Override
    public void getNews(Context context, int skipCount, int newsPageSize, int newsType, YFAjaxCallBack yfAjaxCallBack) {
        // skipCount and newsPageSize page the list: skipCount 20 with a size of 10 returns items
        // 21 to 30.
        post(context, FUNCTION_GET_NEWS, json("skipCount", skipCount, "maxResultCount", newsPageSize,
                "newsType", newsType), yfAjaxCallBack);
    }

    @Override
    public void getNewsDetail(Context context, String articleId, YFAjaxCallBack yfAjaxCallBack) {
        post(context, GET_NEWS_DETAIL, json("id", articleId), yfAjaxCallBack);
    }

    @Override
    public void addNewsReadCount(Context context, String articleId, YFAjaxCallBack yfAjaxCallBack) {
        // articleId is a String sent under id, the same key getNewsDetail uses.
        post(context, ADD_NEWS_READ_COUNT, json("id", articleId), yfAjaxCallBack);
    }

    @Override
    public void checkDuplicateSurname(Context context, String surName, YFAjaxCallBack yfAjaxCallBack) {
        post(context, CHECK_DUPLICATE_SURNAME, json("surname", surName), yfAjaxCallBack);
    }
}
