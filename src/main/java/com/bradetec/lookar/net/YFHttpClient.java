package com.bradetec.lookar.net;

import android.content.Context;

import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.CreateArConfig;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.enums.EnumArStatus;
import com.bradetec.lookar.enums.EnumArTemplateType;
import com.bradetec.lookar.enums.EnumBannerType;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.enums.EnumThirdLoginType;
import com.bradetec.lookar.enums.EnumUploadPhotoType;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;

public interface YFHttpClient {

    boolean PAY_ONE_PERCENT = Server.PAY_ONE_PERCENT;

    String SERVER_DOMAIN = Server.SERVER_DOMAIN;
    String URL_SERVER = "http://" + SERVER_DOMAIN;
    String URL_API = "http://" + SERVER_DOMAIN;

    String URL_IMAGE_TOP = Server.URL_IMAGE_TOP;
    String URL_UPLOAD_IMAGE = Server.URL_UPLOAD_IMAGE;
    /**
     * 绑定第三方账号手机号
     */
    String BINDING_PHONE_NUMBER_BY_WEIXIN_ETC = "/api/services/app/Account/BindingPhoneNumber";
    /**
     * 更新用户信息
     */
    String UPDATE_USER_INFO = "/api/services/app/User/UpdateUserInfo";
    /**
     * 根据旧密码修改密码
     */
    String CHANGE_PASSWORD_BY_OLD_PASSWORD = "/api/services/app/Account/ChangePasswordByOldPassword";

    /**
     * 根据Token修改密码
     */
    String CHANGE_PASSWORD_BY_TOKEN = "/api/services/app/Account/ChangePasswordByPhoneToken";

    /**
     * 判断是否有重名
     */
    String CHECK_DUPLICATE_SURNAME = "/api/services/app/User/CheckDuplicateSurname";
    /**
     * 获取系统推送
     */
    String FUNCTION_GET_PUSH_MESSAGE = "/api/services/app/User/GetPushMessagePagedList";

    /**
     * 获取用户积分记录
     */
    String GET_INTEGRAL_LOG_PAGED_LIST = "/api/services/app/User/GetIntegralLogPagedList";

    /**
     * 提交企业认证信息
     */
    String ADD_OR_UPDATE_ENTERPRISE_AUTH = "/api/services/app/EnterpriseAuth/AddOrUpdateEnterpriseAuth";



    /**
     * 添加Ar阅读/获取数量
     */
    void addArReadCount(Context context, String arId, YFAjaxCallBack ajaxCallBack);

    void addIntegral(Context context, YFAjaxCallBack ajaxCallBack);

    /**
     * 签到
     *
     * @param context
     * @param ajaxCallBack
     */
    void signIn(Context context, YFAjaxCallBack ajaxCallBack);

    /**
     * 获取用户积分记录
     *
     * @param context
     * @param ajaxCallBack
     */
    void getIntegralLogPagedList(Context context, Calendar date, YFAjaxCallBack ajaxCallBack);

    void getIntegralLogPagedList(Context context, int skipCount, int pageSize, YFAjaxCallBack ajaxCallBack);


    void uploadFile(final Context context, String filePath, EnumUploadPhotoType type,
                    HttpMultipartPost.OnUploadListener listener);

    /**
     * 提交企业认证信息
     *
     * @param context
     * @param id
     * @param name
     * @param legalPerson
     * @param identityCard
     * @param phoneNumber
     * @param email
     * @param businessProfession
     * @param businessLicense
     * @param bankAccount
     * @param enterpriseAddress
     * @param remark
     * @param ajaxCallBack      Void
     */
     void addOrUpdateEnterpriseAuth(Context context, String id, String name,
                                           String legalPerson, String identityCard,
                                           String phoneNumber, String email,
                                           String businessProfession,
                                           String businessLicense,
                                           String bankAccount,
                                           String enterpriseAddress,
                                           String remark,
                                           YFAjaxCallBack ajaxCallBack);
    /**
     * 获取公告
     */
    void getPushMessageList(Context context, int type, int pageSize, YFAjaxCallBack ajaxCallBack);

    /***
     * 设置服务器Token
     *
     * @param token
     */
    void setAuthToken(AuthToken token);

    AuthToken getAuthToken();

    void outhByPassword(Context context, String userName, String password, String clientId,
                        String clientSecurity, YFAjaxCallBack ajaxCallBack);

    void loginByThirdParty(EnumThirdLoginType loginType, String code, Context context,
                           EnumRegType regType, YFAjaxCallBack ajaxCallBack);

    void outhByCode(Context context, String phoneNum, String code, String identify,
                    YFAjaxCallBack ajaxCallBack);

    /**
     * 微信登陆 绑定手机号
     *
     * @param context
     * @param phoneNum
     * @param password
     * @param code
     * @param identify
     * @param ajaxCallBack
     */
    void bindPhoneByWeixin(Context context, String phoneNum, String password, String code, final String identify, final YFAjaxCallBack ajaxCallBack);

    /**
     * 生成手机号Token
     *
     * @param context
     * @param phoneNum
     * @param identifyCode
     * @param ajaxCallBack
     */
    void generatePhoneNumberToken(Context context, String phoneNum, String identifyCode,
                                  YFAjaxCallBack ajaxCallBack);

    /**
     * 验证手机号Token
     *
     * @param context
     * @param phoneNum
     * @param identifyCode
     * @param ajaxCallBack
     */
    void verifyPhoneNumberToken(Context context, String phoneNum, String identifyCode,
                                YFAjaxCallBack ajaxCallBack);

    /**
     * 生成邮箱Token
     *
     * @param context
     * @param email
     * @param identifyCode
     * @param ajaxCallBack
     */
    void generateEmailToken(Context context, String email, String identifyCode,
                            YFAjaxCallBack ajaxCallBack);

    /**
     * 验证邮箱Token
     *
     * @param context
     * @param email
     * @param identifyCode
     * @param ajaxCallBack
     */
    void verifyEmailToken(Context context, String email, String identifyCode,
                          YFAjaxCallBack ajaxCallBack);

    /**
     * 根据手机Token注册新用户
     *
     * @param context
     * @param registerType
     * @param ajaxCallBack
     */
    void registerByPhoneNumber(Context context, EnumRegType registerType,
                               YFAjaxCallBack ajaxCallBack);

    /**
     * 根据邮箱Token注册新用户
     *
     * @param context
     * @param registerType
     * @param ajaxCallBack
     */
    void registerByEmail(Context context, EnumRegType registerType, YFAjaxCallBack ajaxCallBack);

    /**
     * 根据手机Token修改密码
     * @param context
     * @param phoneNumber
     * @param code
     * @param token
     * @param password
     * @param registerType
     * @param ajaxCallBack
     */
    void changePasswordByToken(Context context, String phoneNumber,
                               String code, String token,
                               String password, EnumRegType registerType, YFAjaxCallBack ajaxCallBack);

    /**
     * 根据邮箱Token修改密码
     * @param context
     * @param email
     * @param code
     * @param token
     * @param password
     * @param registerType
     * @param ajaxCallBack
     */
    void changePasswordByEmailToken(Context context, String email,
                                    String code, String token, String password,
                                    EnumRegType registerType, YFAjaxCallBack ajaxCallBack);

    /**
     * 根据旧密码修改密码
     * @param context
     * @param oldPassword
     * @param password
     * @param ajaxCallBack
     */
    void changePasswordByOldPassword(Context context, String oldPassword,
                                     final String password,
                                     YFAjaxCallBack ajaxCallBack);

    /**
     * 绑定微信第三方帐号
     *
     * @param context
     * @param weixinOpenId
     * @param ajaxCallBack
     */
    void bindWeiXinOpenId(Context context, String weixinOpenId, YFAjaxCallBack ajaxCallBack);

    /**
     * 绑定QQ第三方账户
     *
     * @param context
     * @param qqOpenId
     * @param ajaxCallBack
     */
    void bindQQOpenId(Context context, String qqOpenId, YFAjaxCallBack ajaxCallBack);

    /**
     * 获取当前登录用户信息
     *
     * @param context
     * @param ajaxCallBack
     */
    void getCurrentUserLoginInfo(Context context, YFAjaxCallBack ajaxCallBack);

    /**
     * 修改用户信息
     * @param context
     * @param surname
     * @param ajaxCallBack
     */
    void updateUserInfo(Context context, String surname, final int sex, final String birthday,
                        final String emailAddress, YFAjaxCallBack ajaxCallBack);

    /**
     * 获取轮播图
     *
     * @param context
     * @param bannerType
     * @param ajaxCallBack
     */
    void getBanner(Context context, EnumBannerType bannerType, YFAjaxCallBack ajaxCallBack);

    /**
     * 获取分类
     *
     * @param context
     * @param ajaxCallBack
     */
    void getArCategory(Context context, YFAjaxCallBack ajaxCallBack);

    /**
     * 获取模板
     *
     * @param context
     * @param ajaxCallBack
     */
    void getTemplate(Context context, int skipCount, EnumArSortingType enumArSortingType,
                     List<EnumArTemplateType> templateTypeList, YFAjaxCallBack ajaxCallBack);

    /**
     * 获取服务端配置信息
     *
     * @param context
     * @param ajaxCallBack
     */
    void getServerConfig(Context context, YFAjaxCallBack ajaxCallBack);

    /**
     * 创建Ar模板
     * @param context
     * @param config
     * @param ajaxCallBack
     */
    void createAr(Context context, CreateArConfig config, YFAjaxCallBack ajaxCallBack);

    /**
     * 我的AR列表
     *
     * @param context
     * @param status
     * @param ajaxCallBack
     */
    void getMyArList(Context context, boolean isRefresh, int skipCount, EnumArStatus status, YFAjaxCallBack ajaxCallBack);

    YFAjaxCallBackHolder generateHolder(Context context, String function, YFAjaxCallBack callBack);


    /**
     * 服务器AR 列表
     *
     * @param context
     * @param skipCount
     * @param keyword
     * @param isRecommend
     * @param categoryId
     * @param search
     * @param sort
     * @param ajaxCallBack
     */
    void getArFromServer(Context context, int skipCount, String keyword,
                         boolean isRecommend, int categoryId, String search,
                         EnumArSortingType sort, YFAjaxCallBack ajaxCallBack);

    /**
     * ArId获取ar详情
     *
     * @param context
     * @param id
     * @param ajaxCallBack
     */
    void getArDetailById(Context context, String id, YFAjaxCallBack ajaxCallBack);


    /**
     * 跟踪名获取ar详情
     *
     * @param context
     * @param trackName
     * @param ajaxCallBack
     */
    void getArDetailByTrackName(Context context, String trackName, YFAjaxCallBack ajaxCallBack);

    /**
     * 删除
     *
     * @param context
     * @param arId
     * @param ajaxCallBack
     */
    void deleteMyAr(Context context, int arId, YFAjaxCallBack ajaxCallBack);

    void downloadFile(Context context, String url, Callback.CommonCallback<File> fileCommonCallback);

    /**
     * 下载文件到跟踪图目录
     *
     * @param context
     * @param url
     * @param fileCommonCallback
     */
    void downloadWtcFile(Context context, String url, Callback.CommonCallback<File> fileCommonCallback);



    void getNews(Context context, int skipCount, int newsPageSize, int newsType,
                 YFAjaxCallBack yfAjaxCallBack);

    void getNewsDetail(Context context, String articleId, YFAjaxCallBack yfAjaxCallBack);

    /**
     * 更新阅读数
     *
     * @param context
     * @param articleId
     * @param yfAjaxCallBack
     */
    void addNewsReadCount(Context context, String articleId, YFAjaxCallBack yfAjaxCallBack);

    void checkDuplicateSurname(Context context, String surName, YFAjaxCallBack yfAjaxCallBack);


    class Server {

        static final String SERVER_DOMAIN = System.getProperty("lookar.server", "api.server.example:6634/");
        static final boolean PAY_ONE_PERCENT = true;

        static final String URL_IMAGE_TOP = "http://" + SERVER_DOMAIN;

        static final String URL_UPLOAD_IMAGE = URL_IMAGE_TOP + "File/UploadFile/";
    }

    //////////////////// function

    // 生成短信验证码
    String FUNCTION_GENERATE_PHONE_NUMBER_TOKEN = "api/services/app/PhoneNumberToken/GeneratePhoneNumberToken";


    /**
     * 更新用户信息
     */
    String FUNCTION_UPDATE_USER_INFO = "api/services/app/User/UpdateUserInfo";

    /**
     * 获取token
     */
    String FUNCTION_GET_TOKEN = "OAuth/Token";

    /**
     * 获取banner
     */
    String FUNCTION_GET_BANNER = "/api/services/app/Banner/GetBannerPagedList";

    /**
     * 短信验证
     **/
    String FUNCTION_VERIFY_PHONE_NUMBER_TOKEN = "api/services/app/PhoneNumberToken/VerifyPhoneNumberToken";

    /**
     * 使用短信验证码注册
     **/
    String FUNCTION_REGISTER_BY_TOKEN = "api/services/app/Account/RegisterByPhoneToken";

    /**
     * 使用短信验证码重置密码
     **/
    String FUNCTION_FORGET_PASSWORD = "api/services/app/Account/ChangePasswordByPhoneToken";

    /**
     * 根据旧密码修改密码
     **/
    String FUNCTION_CHANGE_PASSWORD_BY_OLDPASSWORD = "api/services/app/Account/ChangePasswordByOldPassword";

    /**
     * 获取当前用户信息
     */
    String FUNCTION_GET_CURRENT_USER_LOGIN_INFO = "api/services/app/User/GetCurrentLoginInformations";

    /**
     * 获取AR分类
     */
    String FUNCTION_GET_AR_CATRGORY = "/api/services/app/AugmentedReality/GetArCategoryPagedList";

    /**
     * 创建AR
     */
    String FUNCTION_CREATE_AR = "/api/services/app/AugmentedReality/CreateAugmentedReality";

    /**
     * 获取AR详情
     */
    String FUNCTION_GET_AR_DETAIL = "/api/services/app/AugmentedReality/GetArDetail";


    /**
     * 获取新闻
     */
    String FUNCTION_GET_NEWS = "/api/services/app/News/GetNewsPagedList";

}
