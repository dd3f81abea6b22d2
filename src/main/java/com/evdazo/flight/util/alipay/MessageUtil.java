/*
 * Interprets payment result status strings. isCanceledByUserCode tests for the cancel code, and
 * getMessageFormCode turns a numeric code into its Chinese display text.
 */
package com.evdazo.flight.util.alipay;

public class MessageUtil {

    /**
     * Compares the text exactly, so " 6001" or "06001" return false, although getMessageFormCode's
     * integer parse reads "06001" as 6001.
     */
    public static boolean isCanceledByUserCode(String codeStr){
        // 6001	客户取消
        return "6001".equals(codeStr);
    }

    public static String getMessageFormCode(String codeStr){

        // The fallback text is returned for codes not listed below and for strings that fail
        // parsing, including null, since Integer.valueOf throws NumberFormatException for both.
        String result = "未知消息";
        try {
            int code = Integer.valueOf(codeStr);
            switch (code){
                case 9000:
                    result = "操作成功";
                    break;
                case 4000:
                    result = "系统异常";
                    break;
                case 4001:
                    result = "数据格式不正确";
                    break;
                case 4003:
                    result = "该用户绑定的支付宝账户被冻结或不允许支付";
                    break;
                case 4004:
                    result = "该用户已解除绑定";
                    break;
                case 4005:
                    result = "绑定失败或没有绑定";
                    break;
                case 4006:
                    result = "订单支付失败";
                    break;
                case 4010:
                    result = "重新绑定账户";
                    break;
                case 6000:
                    result = "支付服务正在进行升级操作";
                    break;
                case 6001:
                    result = "用户中途取消支付操作";
                    break;
                case 6002:
                    result = "网络连接异常";
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }
}
