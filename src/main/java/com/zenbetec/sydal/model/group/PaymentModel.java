/*
 * Payment details kept as strings: an amount, several *Left values, and per-channel fields such as
 * wallet, wechat, bank and ali. getAmountDouble is the only conversion, turning the amount string
 * into a double. Instances come from fromJson through the object from DataGson.getInstance().
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.tool.Tool;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class PaymentModel extends EntityData {
    private static final long serialVersionUID = 1L;
    private String mid;
    private String oc;
    private String tp;
    /**
     * Kept as text; use getAmountDouble for arithmetic.
     */
    private String amount;
    private String desc;
    private String wLeft;
    private String rLeft;
    /**
     * Stored exactly as the string arrives. Nothing here maps it to a boolean, so callers compare
     * the text themselves.
     */
    private String wallet;//是否开启
    private String walletRecharge;//是否开启
    private String walletStored;//是否开启
    private String white;//是否开启
    private String wechat;//是否开启
    private String bank;//是否开启
    private String ali;//是否开启
    private String sLeft;
    private String prodJumpPay;

    public String getProdJumpPay() {
        return prodJumpPay;
    }

    public void setProdJumpPay(String prodJumpPay) {
        this.prodJumpPay = prodJumpPay;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOc() {
        return oc;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getwLeft() {
        return wLeft;
    }

    public void setwLeft(String wLeft) {
        this.wLeft = wLeft;
    }

    public String getrLeft() {
        return rLeft;
    }

    public void setrLeft(String rLeft) {
        this.rLeft = rLeft;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getWalletRecharge() {
        return walletRecharge;
    }

    public void setWalletRecharge(String walletRecharge) {
        this.walletRecharge = walletRecharge;
    }

    public String getWhite() {
        return white;
    }

    public void setWhite(String white) {
        this.white = white;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAli() {
        return ali;
    }

    public void setAli(String ali) {
        this.ali = ali;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getsLeft() {
        return sLeft;
    }

    public void setsLeft(String sLeft) {
        this.sLeft = sLeft;
    }

    public String getWalletStored() {
        return walletStored;
    }

    public void setWalletStored(String walletStored) {
        this.walletStored = walletStored;
    }

    /**
     * Returns 0 both when Tool.isEmpty rejects the amount and when parsing fails, so a zero result
     * does not tell an absent amount from a real zero.
     */
    public double getAmountDouble() {
        double d = 0;
        if (!Tool.isEmpty(amount)) {
            // Creates a new DecimalFormat on each call, using symbols from the default locale, so
            // no formatter state is shared between threads. Grouping separators are accepted:
            // where comma groups digits and dot marks decimals, "1,234.5" parses to 1234.5 and
            // "100" to 100.0.
            NumberFormat decFormat = new DecimalFormat("#,###.####");
            try {
                // parse reads from the start of the text and stops at the first character it
                // cannot use, so "12abc" gives 12.0. Text with no leading number, such as "abc",
                // throws ParseException.
                d = decFormat.parse(amount).doubleValue();
            } catch (ParseException e) {
                // The stack trace is printed and d keeps its initial 0.
                e.printStackTrace();
            }
        }
        return d;
    }

    public static PaymentModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, PaymentModel.class);
    }

}
