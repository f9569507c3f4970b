/*
 * Exposes one text field, msg, which the class itself never assigns.
 */
package plus.H5F6DE202.bean;

/**
 * 服务器返回实体类
 * */
public class BaseResponseBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
