// Stand-in for the IPayNow plugin (com.ipaynow.plugin): the pay result DorrorexPayment reads
// (respCode "00" paid, "01"/"03" failed, "02" cancelled; respMsg).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String respMsg;
}
