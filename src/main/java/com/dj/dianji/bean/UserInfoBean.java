/*
 * Maps one login or token response onto a single object: account and display names, role,
 * department, post and tenant identifiers, the access and refresh tokens with their type, scope
 * and expiry, and an error code with its message. The same class receives both the success shape
 * and the error shape shown in its samples, so fields absent from a given response keep their
 * defaults. Field names use underscores that match the keys in the samples, and the getters and
 * setters keep those names.
 */
package com.dj.dianji.bean;

public class UserInfoBean extends BaseBean{

    /**
     * success : true
     * real_name :
     * dept_id : 1293506360885239809
     * token_type : bearer
     * avatar :
     * expires_in : 42142
     * role_name : admin
     * jti : 694a60a9-3b4f-40ad-8ca3-593b23dd7562
     */

    private static final long serialVersionUID = -5337599716599984530L;
    private String account;
    private String user_name;
    /**
     * Initialized to true, so isSuccess() reports true for any instance where success was never
     * set, including one built from a payload that lacks the key when the deserializer keeps field
     * initializers.
     */
    private boolean success = true;
    private String real_name;
    /**
     * Numeric-looking IDs such as dept_id have 19 digits. As Strings they stay exact, whereas a
     * double holds integers exactly only up to 2^53, about 9.0e15, and would round them.
     */
    private String dept_id;
    /**
     * access_token and refresh_token have no sample value and can be null on the error shape.
     */
    private String access_token;
    private String token_type;
    private String nick_name;
    private String avatar;
    /**
     * expires_in is numeric text such as "42142". Long.parseLong turns it into a number and throws
     * NumberFormatException on null or empty text.
     */
    private String expires_in;
    private String role_name;
    private String jti;

    /**
     * post_id : 1123598817386759201
     * role_id : 1123598817386759201
     * user_id : 1298060258914659206
     * role_code : UnKnwn_Role_Code
     * area_path : 816254395926859681
     * oauth_id :
     * tenant_id : 000000
     * scope : all
     */
    private String post_id;
    private String role_id;
    private String user_id;
    private String refresh_token;
    private String role_code;
    private String area_path;
    private String client_id;
    private String oauth_id;
    /**
     * tenant_id is text, so the sample "000000" keeps its width; parsed as a number it would
     * collapse to 0.
     */
    private String tenant_id;
    private String scope;

    /**
     * code : 500
     * msg : 账号或密码错误!
     */
    private int code;
    /**
     * code is a primitive int that stays 0 unless set; the error sample sets it to 500 with this
     * msg, and the token fields stay null when such a response omits them.
     */
    private String msg;

    public String getAccess_token() {
        return access_token;
    }

    public String getAccount() {
        return account;
    }

    public String getArea_path() {
        return area_path;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClient_id() {
        return client_id;
    }

    public int getCode() {
        return code;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getJti() {
        return jti;
    }

    public String getMsg() {
        return msg;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOauth_id() {
        return oauth_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getRole_code() {
        return role_code;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getScope() {
        return scope;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOauth_id(String oauth_id) {
        this.oauth_id = oauth_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
