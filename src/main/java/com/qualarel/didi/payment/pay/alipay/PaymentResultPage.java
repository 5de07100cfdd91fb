package com.qualarel.didi.payment.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果: resultStatus={..};result={..};memo={..}
 */
class PaymentResultPage {
    private String resultStatus;
    private String memo;

    PaymentResultPage(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getMemo() {
        return memo;
    }
}
