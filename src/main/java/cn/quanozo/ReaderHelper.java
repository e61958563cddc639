package cn.quanozo;

public class ReaderHelper {

    /**
     * 传入阅读器权限字符串
     *
     * @param permParams 权限参数
     */
    public static void setReadPermissionParams(String permParams) {
        // User id and token are sent as empty strings; only the permission string reaches native
        // code.
        NativeCpp.setReadPermissionParmas(permParams, "", "");
    }

    /**
     * jni设置用户信息
     *
     * @param userInformation userInformation json用户信息
     */
    public static void setUserDataInformation(String userInformation) {
        NativeCpp.setUserDataInfomation(userInformation);
    }
}
