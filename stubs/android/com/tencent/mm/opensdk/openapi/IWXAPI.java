// Stands in for the WeChat open SDK's IWXAPI (billing service): a payment request is taken but never paid, as if cancelled in WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    public boolean sendReq(PayReq req) {
        return true;
    }
}
