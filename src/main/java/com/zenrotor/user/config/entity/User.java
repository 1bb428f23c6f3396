/*
 * Keeps the signed-in user's profile, login flag, session token and app settings in one
 * process-wide object backed by the "user_preferences" SharedPreferences file. Most values live
 * both in a field and under a preference key. Setters write the key and then the field. Most
 * getters return the field and read the key only while the field still holds its empty or -1
 * placeholder. saveUserInfo copies a profile result in through those setters, clearUserInfo and
 * logout reset them, and saveUserInfo, statusToLogin and statusToNotLogin then rebuild the
 * NetworkEngine headers from HeaderUtil.
 */
package com.zenrotor.user.config.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.user.config.hander.HeaderUtil;
import com.zenrotor.user.mine.MineResult;
import com.quarinia.dm.networklib.NetworkEngine;

import java.util.Map;

public class User {
    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static User mInstance = null;

    /**
     * Preference keys; values stored under them outlive the process, so renaming a key makes
     * previously saved data unreachable.
     */
    private static final String USER_STORAGE_TYPE = "user_storage_type";
    private static final String SELECTED_CITY_NAME = "selectedCityName";
    private static final String SELECTED_REGION_ID = "selectedRegionId";
    private static final String USER_BOOLEAN_VALUE_1 = "user_boolean_value_1";
    private static final String USER_BOOLEAN_VALUE_2 = "user_boolean_value_2";
    private static final String USER_BOOLEAN_VALUE_3 = "user_boolean_value_3";
    private static final String USER_BOOLEAN_VALUE_4 = "user_boolean_value_4";
    private static final String USER_BOOLEAN_VALUE_5 = "user_boolean_value_5";
    private static final String USER_BOOLEAN_VALUE_6 = "user_boolean_value_6";
    private static final String USER_IS_SET_ADDRESS = "user_is_set_address";
    private static final String USER_REAL_NAME_STATUS = "user_realNameStatus";
    private static final String USER_REAL_NAME_ID = "user_realNameId";
    private static final String USER_ENABLE_LOVE = "user_enable_love";
    private static final String USER_AVATOR = "user_avator";
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String USER_NAME = "user_name";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_IS_LOGIN = "user_is_login";

    // 存储类型
    private int storageType = 0;
    /**
     * Application context, so the singleton does not keep the Activity or other short-lived
     * context passed in.
     */
    private Context mContext = null;
    // 服务器地址
    private String serverUrl = "";
    public String phone;            // 手机号

    /**
     * Private so callers go through getInstance; it preloads city name, region ID and storage
     * type, using "0" as the region default here while getSelectedRegionId falls back to "".
     */
    private User(Context context) {
        this.mContext = context.getApplicationContext();
        // Reads the same keys that SELECTED_CITY_NAME and SELECTED_REGION_ID name, written out as
        // literals.
        cityName = mContext.getSharedPreferences("user_preferences", 0).getString("selectedCityName", "");
        regionId = mContext.getSharedPreferences("user_preferences", 0).getString("selectedRegionId", "0");
        storageType = mContext.getSharedPreferences("user_preferences", 0).getInt(USER_STORAGE_TYPE, 0);

    }

    /**
     * The context of the first call decides the instance; later calls ignore their argument and
     * return the existing object.
     */
    public static User getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new User(context);
        }
        return mInstance;
    }

    // 用户信息
    public String token = "";        // 登录凭证
    public String nickname;          // 昵称
    public String username;          // 用户名
    public String email;             // 邮箱
    public String avatar;            // 头像
    /**
     * -1 doubles as the "not loaded yet" marker that getStatus checks, so a stored -1 is read
     * again from preferences on every call; gender works the same way.
     */
    public int status = -1;          // 用户状态
    public int gender = -1;          // 性别
    public String birthday;          // 生日
    public int deleted;              // 是否删除
    /**
     * Boxed, and null until getId runs; getId then fills it with the stored value or -1.
     */
    public Long id;                  // 用户ID

    public int realNameStatus = -1;  // 实名认证状态
    public String realNameTime;       //实名认证时间
    /**
     * No method here writes it to preferences; saveUserInfo only takes the realNameId out of the
     * profile's realName object.
     */
    public Map<String, Map<String, Object>> realName;

    // im
    public String imId = "";              //im
    public String imSig = "";             //imSig
    public boolean enableLoveIntegralConvert;       //爱心积分兑换权限

    /**
     * Shared by getSelectedCityName and getCityName even though they persist under different keys,
     * so whichever setter ran last decides what both getters return while the field is non-empty.
     */
    private String cityName;//选中回显市
    /**
     * Public and filled in the constructor, so code reading it directly gets "0" when no region
     * was stored.
     */
    public String regionId;//选中城市id

    /**
     * -1 means unknown; getRealNameId reloads from preferences while it holds that value.
     */
    public long realNameId = -1L;

    /**
     * Cached after the first non-empty read; with nothing stored it falls back to a built-in
     * default address, which is cached too, so preference changes made other than through
     * setServerUrl are not seen.
     */
    public String getServerUrl() {
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = mContext.getSharedPreferences("user_preferences", 0).getString("user_server_url", "https://api.stage.example/prod-api");
        }
        return serverUrl;
    }

    /**
     * Persists with apply, which writes to disk later, but updates the field at once, so the next
     * getServerUrl returns the new address immediately.
     */
    public User setServerUrl(String serverUrl) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString("user_server_url", serverUrl);
        editor.apply();
        this.serverUrl = serverUrl;
        return this;
    }

    /**
     * Only an empty field triggers a preference read, so after setSelectedCityName("") every call
     * reads the key again and gets "".
     */
    public String getSelectedCityName() {
        if (TextUtils.isEmpty(cityName)) {
            cityName = mContext.getSharedPreferences("user_preferences", 0).getString(SELECTED_CITY_NAME, "");
        }
        return cityName;
    }

    /**
     * Returns mInstance, which is this same object because the constructor is reachable only
     * through getInstance.
     */
    public User setSelectedCityName(String cityName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(SELECTED_CITY_NAME, cityName);
        editor.apply();
        this.cityName = cityName;
        return mInstance;
    }

    /**
     * An empty field makes it reread preferences; with nothing stored the result is "", not the
     * "0" the constructor uses.
     */
    public String getSelectedRegionId() {
        if (TextUtils.isEmpty(regionId)) {
            regionId = mContext.getSharedPreferences("user_preferences", 0).getString(SELECTED_REGION_ID, "");
        }
        return regionId;
    }

    public User setSelectedRegionId(String regionId) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(SELECTED_REGION_ID, regionId);
        editor.apply();
        this.regionId = regionId;
        return mInstance;
    }

    /**
     * Reloads only when the field is -1, which happens only if -1 itself was stored; otherwise it
     * returns what the constructor or setStorageType left in the field.
     */
    public int getStorageType() {
        if (storageType == -1) {
            storageType = mContext.getSharedPreferences("user_preferences", 0).getInt(USER_STORAGE_TYPE, -1);
        }
        return storageType;
    }

    public User setStorageType(int storageType) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putInt(USER_STORAGE_TYPE, storageType);
        editor.apply();
        this.storageType = storageType;
        return this;
    }

    /**
     * Stored apart from the session token under USER_TOKEN; clearUserInfo and logout leave it in
     * place.
     */
    private static final String USER_WX_TOKEN = "user_wx_token";

    // 保存微信访问凭证
    public void saveWxToken(String wxToken) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(USER_WX_TOKEN, wxToken);
        editor.apply();  // 异步保存changes
    }

    // 获取微信访问凭证
    public String getWxToken() {
        SharedPreferences prefs = mContext.getSharedPreferences("user_preferences", 0);
        return prefs.getString(USER_WX_TOKEN, "");
    }

    // 清除微信访问凭证
    public void clearWxToken() {
        // apply changes the in-memory preferences before returning and writes to disk later, so
        // the getWxToken check just below already sees the removal.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.remove(USER_WX_TOKEN);
        editor.apply();

        // 验证是否清除成功
        String token = getWxToken();
        if (TextUtils.isEmpty(token)) {
            Log.d("User", "WX Token 清除成功");
        } else {
            Log.e("User", "WX Token 清除失败");
        }
    }

    /**
     * Each setBooleanValueN persists with apply and mirrors into its field, while each
     * getBooleanValueN always rereads the key rather than trusting the field.
     */
    public User setBooleanValue1(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_BOOLEAN_VALUE_1, value);
        editor.apply();
        booleanValue1 = value;
        return this;
    }

    /**
     * Defaults to true when nothing is stored; values 2 to 5 also default to true.
     */
    public boolean getBooleanValue1() {
        booleanValue1 = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_BOOLEAN_VALUE_1, true);
        return booleanValue1;
    }

    public User setBooleanValue2(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_BOOLEAN_VALUE_2, value);
        editor.apply();
        booleanValue2 = value;
        return this;
    }

    public boolean getBooleanValue2() {
        booleanValue2 = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_BOOLEAN_VALUE_2, true);
        return booleanValue2;
    }

    public User setBooleanValue3(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_BOOLEAN_VALUE_3, value);
        editor.apply();
        booleanValue3 = value;
        return this;
    }

    public boolean getBooleanValue3() {
        booleanValue3 = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_BOOLEAN_VALUE_3, true);
        return booleanValue3;
    }

    public User setBooleanValue4(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_BOOLEAN_VALUE_4, value);
        editor.apply();
        booleanValue4 = value;
        return this;
    }

    public boolean getBooleanValue4() {
        booleanValue4 = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_BOOLEAN_VALUE_4, true);
        return booleanValue4;
    }

    public User setBooleanValue5(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_BOOLEAN_VALUE_5, value);
        editor.apply();
        booleanValue5 = value;
        return this;
    }

    public boolean getBooleanValue5() {
        booleanValue5 = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_BOOLEAN_VALUE_5, true);
        return booleanValue5;
    }

    public User setBooleanValue6(boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_BOOLEAN_VALUE_6, value);
        editor.apply();
        booleanValue6 = value;
        return this;
    }

    public boolean getBooleanValue6() {
        // The only one of the six flags whose missing-key default is false.
        booleanValue6 = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_BOOLEAN_VALUE_6, false);
        return booleanValue6;
    }

    private static final String USER_DEFAULT_ADDRESS_ID = "user_default_address_id";
    private static final String USER_DEFAULT_ADDRESS_NAME = "user_default_address_name";
    private static final String USER_DEFAULT_ADDRESS_PHONE = "user_default_address_phone";
    private static final String USER_DEFAULT_ADDRESS_DETAIL = "user_default_address_detail";

    // 设置默认收货地址
    public User setDefaultAddress(String addressId, String name, String phone, String detail) {
        // All four parts are staged on one editor and stored by a single apply; nothing is cached
        // in fields, so each getDefaultAddress getter reads preferences directly.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(USER_DEFAULT_ADDRESS_ID, addressId);
        editor.putString(USER_DEFAULT_ADDRESS_NAME, name);
        editor.putString(USER_DEFAULT_ADDRESS_PHONE, phone);
        editor.putString(USER_DEFAULT_ADDRESS_DETAIL, detail);
        editor.apply();
        return this;
    }

    // 获取默认地址ID
    public String getDefaultAddressId() {
        // Returns "" when no default address was saved or after clearDefaultAddress.
        SharedPreferences prefs = mContext.getSharedPreferences("user_preferences", 0);
        return prefs.getString(USER_DEFAULT_ADDRESS_ID, "");
    }

    // 获取默认地址收货人姓名
    public String getDefaultAddressName() {
        SharedPreferences prefs = mContext.getSharedPreferences("user_preferences", 0);
        return prefs.getString(USER_DEFAULT_ADDRESS_NAME, "");
    }

    // 获取默认地址收货人电话
    public String getDefaultAddressPhone() {
        SharedPreferences prefs = mContext.getSharedPreferences("user_preferences", 0);
        return prefs.getString(USER_DEFAULT_ADDRESS_PHONE, "");
    }

    // 获取默认地址详细信息
    public String getDefaultAddressDetail() {
        SharedPreferences prefs = mContext.getSharedPreferences("user_preferences", 0);
        return prefs.getString(USER_DEFAULT_ADDRESS_DETAIL, "");
    }

    // 清除默认收货地址
    public void clearDefaultAddress() {
        // Removes the four keys in one apply; the separate USER_IS_SET_ADDRESS flag is not reset
        // here.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.remove(USER_DEFAULT_ADDRESS_ID);
        editor.remove(USER_DEFAULT_ADDRESS_NAME);
        editor.remove(USER_DEFAULT_ADDRESS_PHONE);
        editor.remove(USER_DEFAULT_ADDRESS_DETAIL);
        editor.apply();
    }

    /**
     * Always rereads the flag and copies it into isSelected; false when never set.
     */
    public boolean getSetAddress() {
        isSelected = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_IS_SET_ADDRESS, false);
        return isSelected;
    }

    public User setSetAddress(boolean setAddress) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_IS_SET_ADDRESS, setAddress);
        editor.apply();
        isSelected = setAddress;
        return mInstance;
    }

    /**
     * Last profile passed to saveUserInfo; clearUserInfo sets it back to null.
     */
    private MineResult.DataBean mUserInfoBean = null;
    /**
     * Copy of the USER_IS_SET_ADDRESS flag, not of any city or region selection.
     */
    private boolean isSelected = false;

    /**
     * In-memory copies of the six preference flags; the getters overwrite them on each call, so
     * these initial values matter only before the first get or set.
     */
    private boolean booleanValue1 = true;
    private boolean booleanValue2 = true;
    private boolean booleanValue3 = true;
    private boolean booleanValue4 = true;
    private boolean booleanValue5 = true;
    private boolean booleanValue6 = false;

    /**
     * Reads "user_cityName", a key distinct from SELECTED_CITY_NAME, and only while the shared
     * cityName field is empty.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(cityName)) {
            cityName = mContext.getSharedPreferences("user_preferences", 0).getString("user_cityName", "");
        }
        return cityName;
    }

    public User setCityName(String cityName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString("user_cityName", cityName);
        editor.apply();
        this.cityName = cityName;
        return mInstance;
    }

    public String getIMID() {
        if (TextUtils.isEmpty(imId)) {
            imId = mContext.getSharedPreferences("user_preferences", 0).getString("user_imid", "");
        }
        return imId;
    }

    public User setIMID(String imid) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString("user_imid", imid);
        editor.apply();
        this.imId = imid;
        return mInstance;
    }

    public String getIMSig() {
        if (TextUtils.isEmpty(imSig)) {
            imSig = mContext.getSharedPreferences("user_preferences", 0).getString("user_imSig", "");
        }
        return imSig;
    }

    /**
     * From here on the setters use commit, which writes to disk on the calling thread before
     * returning, rather than apply.
     */
    public User setIMSig(String imSig) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString("user_imSig", imSig);
        editor.commit();
        this.imSig = imSig;
        return mInstance;
    }

    /**
     * @return 用户状态
     */
    public int getStatus() {
        // Example: a fresh instance has status -1, so the first call reads "user_status"; if that
        // key is absent it returns -1 and the next call reads again.
        if (status == -1) {
            status = mContext.getSharedPreferences("user_preferences", 0).getInt("user_status", -1);
        }
        return status;
    }

    /**
     * The boolean result of commit is not checked; the field is updated either way.
     */
    public User setStatus(int status) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putInt("user_status", status);
        editor.commit();
        this.status = status;
        return mInstance;
    }

    public int getRealNameStatus() {
        if (realNameStatus == -1) {
            realNameStatus = mContext.getSharedPreferences("user_preferences", 0).getInt(USER_REAL_NAME_STATUS, -1);
        }
        return realNameStatus;
    }

    public User setRealNameStatus(int realNameStatus) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putInt(USER_REAL_NAME_STATUS, realNameStatus);
        editor.commit();
        this.realNameStatus = realNameStatus;
        return mInstance;
    }


    /**
     * Example: with USER_REAL_NAME_ID absent, getLong yields -1, the field stays -1, and each call
     * repeats the read.
     */
    public long getRealNameId() {
        if (realNameId == -1L) {
            realNameId = mContext.getSharedPreferences("user_preferences", 0).getLong(USER_REAL_NAME_ID, -1);
        }
        return realNameId;
    }

    public User setRealNameId(long realNameId) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putLong(USER_REAL_NAME_ID, realNameId);
        editor.commit();
        this.realNameId = realNameId;
        return mInstance;
    }

    /**
     * Always rereads the key, defaulting to false, so the public field is only a copy of the last
     * read or write.
     */
    public boolean getEnableLoveIntegralConvert() {
        enableLoveIntegralConvert = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_ENABLE_LOVE, false);
        return enableLoveIntegralConvert;
    }

    public User setEnableLoveIntegralConvert(boolean enableLoveIntegralConvert) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_ENABLE_LOVE, enableLoveIntegralConvert);
        editor.commit();
        this.enableLoveIntegralConvert = enableLoveIntegralConvert;
        return mInstance;
    }

    public String getAvator() {
        if (TextUtils.isEmpty(avatar)) {
            avatar = mContext.getSharedPreferences("user_preferences", 0).getString(USER_AVATOR, "");
        }
        return avatar;
    }

    public User setAvator(String avator) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(USER_AVATOR, avator);
        editor.commit();
        this.avatar = avator;
        return mInstance;
    }

    public String getBirthday() {
        if (TextUtils.isEmpty(birthday)) {
            // Reads the same literal key that setBirthday writes; the two strings must stay
            // identical or saved birthdays are not found.
            birthday = mContext.getSharedPreferences("user_preferences", 0).getString("user_bitrhday", "");
        }
        return birthday;
    }

    public User setBirthday(String birthday) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString("user_bitrhday", birthday);
        editor.commit();
        this.birthday = birthday;
        return mInstance;
    }

    /**
     * -1 means unknown, which is also what clearUserInfo stores, so after clearing every call
     * reads preferences again.
     */
    public int getGender() {
        if (gender == -1) {
            gender = mContext.getSharedPreferences("user_preferences", 0).getInt("user_gender", -1);
        }
        return gender;
    }

    public User setGender(int gender) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putInt("user_gender", gender);
        editor.commit();
        this.gender = gender;
        return mInstance;
    }

    /**
     * Always reads preferences instead of the field, giving -1 when no ID is saved; the long is
     * autoboxed into the Long field.
     */
    public Long getId() {
        id = mContext.getSharedPreferences("user_preferences", 0).getLong("user_id", -1);
        return id;
    }

    public User setId(long id) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putLong("user_id", id);
        editor.commit();
        this.id = id;
        return mInstance;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = mContext.getSharedPreferences("user_preferences", 0).getString(USER_NICK_NAME, "");
        }
        return nickname;
    }

    public User setNickname(String nickname) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(USER_NICK_NAME, nickname);
        editor.commit();
        this.nickname = nickname;
        return mInstance;
    }

    /**
     * Backs the public phone field, which is null until this getter or setPhone runs.
     */
    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = mContext.getSharedPreferences("user_preferences", 0).getString("user_phone", "");
        }
        return phone;
    }

    public User setPhone(String phone) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString("user_phone", phone);
        editor.commit();
        this.phone = phone;
        return mInstance;
    }

    public String getUsername() {
        if (TextUtils.isEmpty(username)) {
            username = mContext.getSharedPreferences("user_preferences", 0).getString(USER_NAME, "");
        }
        return username;
    }

    public User setUsername(String username) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(USER_NAME, username);
        editor.commit();
        this.username = username;
        return mInstance;
    }

    /**
     * saveUserInfo leaves the token unchanged; only setToken and clearUserInfo write it.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = mContext.getSharedPreferences("user_preferences", 0).getString(USER_TOKEN, "");
        }
        return token;
    }

    public User setToken(String token) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putString(USER_TOKEN, token);
        editor.commit();
        this.token = token;
        return mInstance;
    }

    /**
     * No field caches the flag; each call reads preferences, so every caller sees the last value
     * setIsLogin stored.
     */
    public boolean getIsIsLogin() {
        boolean isLogin = mContext.getSharedPreferences("user_preferences", 0).getBoolean(USER_IS_LOGIN, false);
        return isLogin;
    }

    /**
     * Only persists the flag; statusToLogin and statusToNotLogin call this and then refresh the
     * network headers.
     */
    public User setIsLogin(boolean isLogin) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("user_preferences", 0).edit();
        editor.putBoolean(USER_IS_LOGIN, isLogin);
        editor.commit();
        return mInstance;
    }

    /**
     * A null profile is ignored and changes nothing. Otherwise each value goes through its setter,
     * each doing its own synchronous commit, so one save means several disk writes on the calling
     * thread; token, username and the login flag are not touched.
     */
    public void saveUserInfo(MineResult.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        mUserInfoBean = dataBean;
        setId(dataBean.id);
        setAvator(dataBean.avatar);
        setPhone(dataBean.phone);
        setNickname(dataBean.nickname);
        setStatus(dataBean.status);
        setRealNameStatus(dataBean.realNameStatus);
        setBirthday(dataBean.birthday);
        setGender(dataBean.gender);
        // Uses -1 when the profile has no realName object, the same unknown value getRealNameId
        // checks for.
        setRealNameId(dataBean.realName == null ? -1L : mUserInfoBean.realName.realNameId);

        // Runs after the setters, so any stored value HeaderUtil reads through the context is
        // already up to date when the headers are rebuilt.
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(mContext));
    }

    // 注销
    public void logout() {
        // 清除用户信息
        clearUserInfo();
        // 设置登录状态为false
        setIsLogin(false);
    }

    // 清理用户信息
    public void clearUserInfo() {
        // 清除用户基本信息
        setAvator("");
        setBirthday("");
        // -1 and "" are the placeholders the getters treat as not loaded, so later reads go back
        // to preferences and find these same cleared values.
        setGender(-1);
        setId(-1L);
        setEnableLoveIntegralConvert(false);
        setNickname("");
        setPhone("");
        setRealNameStatus(-1);
        setStatus(-1);
        setUsername("");
        setRealNameId(-1L);
        setToken("");
        // Region and city selection are cleared too, while the "user_cityName" key, IM
        // identifiers, WeChat token, server URL and default address stay as they are.
        setSelectedRegionId("");        // 清除选中的区域ID
        setSelectedCityName("");        // 清除选中的城市名称

        // 重置存储类型
        setStorageType(0);

        // 重置其他相关字段
        mUserInfoBean = null;
        // The keys are written, not removed, so afterwards getBooleanValue6 returns true rather
        // than its missing-key default of false.
        setBooleanValue1(true);
        setBooleanValue2(true);
        setBooleanValue3(true);
        setBooleanValue4(true);
        setBooleanValue5(true);
        setBooleanValue6(true);
    }

    /**
     * Answers from the persisted flag alone, not from whether a token is present.
     */
    public boolean isLogin() {
        return getIsIsLogin();
    }

    /**
     * Commits the login flag synchronously before rebuilding the NetworkEngine headers, so
     * HeaderUtil runs with the new flag already stored.
     */
    public void statusToLogin() {
        setIsLogin(true);
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(mContext));
    }

    /**
     * Same sequence as statusToLogin with the flag set to false; logout, by contrast, clears the
     * profile but does not rebuild headers.
     */
    public void statusToNotLogin() {
        setIsLogin(false);
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(mContext));
    }


}
