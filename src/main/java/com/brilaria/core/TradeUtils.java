/*
 * Turns integer codes for fund movements, fund-flow entries, exchange statuses, order statuses,
 * order modes, bank deposit kinds and signing state into string resource ids for display. Each
 * static method follows the same pattern: it converts the code to its enum through that enum's
 * valueOf, switches on the result and returns the matching R.string id. Any value with no case
 * keeps R.string.string_other. The methods share no state, so they can be called in any order and
 * from any thread.
 */
package com.brilaria.core;

public class TradeUtils {
    /**
     * Maps an in/out funds type code to its label id: when valueOf yields Add, the result is
     * string_inout_funds_type_add, and for a constant not listed among the eight cases it stays
     * string_other.
     */
    public static int getInOut_Funds_Type(int type) {
        // Set before the switch so every path returns a valid id even when no case matches, since
        // no default branch exists.
        int id = R.string.string_other;
        // The switch depends on valueOf returning an enum constant; if it ever returned null for
        // an unknown code, switching on it would throw NullPointerException rather than fall back
        // to string_other.
        switch (InOut_Funds_Type.valueOf(type)) {
            case Contract:
                id = R.string.string_inout_funds_type_contract;
                break;
            case Stop_contract:
                id = R.string.string_inout_funds_type_stop_contract;
                break;
            case In:
                id = R.string.string_inout_funds_type_in;
                break;
            case Out:
                id = R.string.string_inout_funds_type_out;
                break;
            case Add:
                id = R.string.string_inout_funds_type_add;
                break;
            case Sub:
                id = R.string.string_inout_funds_type_sub;
                break;
            case Ad_In:
                id = R.string.string_inout_funds_type_ad_in;
                break;
            case Ad_Out:
                id = R.string.string_inout_funds_type_ad_out;
                break;
        }
        return id;
    }

    /**
     * Gives each FundsFlowType constant its own string id, with Zf and Sq variants of a kind
     * mapped separately. A constant added to the enum without a new case here is shown with the
     * string_other label.
     */
    public static int getFundFlow_Type(int type) {
        int id = R.string.string_other;
        switch (FundsFlowType.valueOf(type)) {
            case In:
                id = R.string.string_funds_flow_In;
                break;
            case Out:
                id = R.string.string_funds_flow_Out;
                break;
            case Pl:
                id = R.string.string_funds_flow_Pl;
                break;
            case Swap_Zf:
                id = R.string.string_funds_flow_Swap_Zf;
                break;
            case Swap_Sq:
                id = R.string.string_funds_flow_Swap_Sq;
                break;
            case Charge_Zf:
                id = R.string.string_funds_flow_Charge_Zf;
                break;
            case Charge_Sq:
                id = R.string.string_funds_flow_Charge_Sq;
                break;
            case Delivery_Fund_Zf:
                id = R.string.string_funds_flow_Delivery_Fund_Zf;
                break;
            case Delivery_Fund_Sq:
                id = R.string.string_funds_flow_Delivery_Fund_Sq;
                break;
            case Delivery_Charge_Zf:
                id = R.string.string_funds_flow_Delivery_Charge_Zf;
                break;
            case Delivery_Charge_Sq:
                id = R.string.string_funds_flow_Delivery_Charge_Sq;
                break;
            // The OUT_FUND constants keep their upper-case prefix, and the resource names copy
            // each constant name exactly, which is the convention to follow when adding a case.
            case OUT_FUND_Charge_Zf:
                id = R.string.string_funds_flow_OUT_FUND_Charge_Zf;
                break;
            case OUT_FUND_Charge_Sq:
                id = R.string.string_funds_flow_OUT_FUND_Charge_Sq;
                break;
            case Interest_Sq:
                id = R.string.string_funds_flow_Interest_Sq;
                break;
            case Interest_Zf:
                id = R.string.string_funds_flow_Interest_Zf;
                break;
            case Sub_Fund:
                id = R.string.string_funds_flow_Sub_Fund;
                break;
            case Add_Fund:
                id = R.string.string_funds_flow_Add_Fund;
                break;
            case Funds_In_Out_Ad_In:
                id = R.string.string_funds_flow_Funds_In_Out_Ad_In;
                break;
            case Funds_In_Out_Ad_Out:
                id = R.string.string_funds_flow_Funds_In_Out_Ad_Out;
                break;
            case Cut_Back:
                id = R.string.string_funds_flow_Cut_Back;
                break;
            case Settlement_Pl:
                id = R.string.string_funds_flow_Settlement_Pl;
                break;
            case Cz:
                id = R.string.string_funds_flow_Cz;
                break;
            case Pl_Hz:
                id = R.string.string_funds_flow_Pl_Hz;
                break;
            case Settlement_Pl_Hz:
                id = R.string.string_funds_flow_Settlement_Pl_Hz;
                break;
            case Change_Hz:
                id = R.string.string_funds_flow_Change_Hz;
                break;
        }
        return id;
    }

    /**
     * Only four exchange statuses have labels here; every other status decoded by
     * InOutFundsExchStatus.valueOf is reported with string_other.
     */
    public static int getInOut_Funds_Status(int status) {
        int id = R.string.string_other;
        switch (InOutFundsExchStatus.valueOf(status)) {
            case Accept:
                id = R.string.string_iinout_funds_exch_status_accept;
                break;
            case Audit:
                id = R.string.string_inout_funds_exch_status_audit;
                break;
            case Success:
                id = R.string.string_inout_funds_exch_status_success;
                break;
            case Invalid:
                id = R.string.string_inout_funds_exch_status_invalid;
                break;
        }
        return id;
    }

    /**
     * Decodes the code through OrderStatus and covers six of its constants, from Type_All to
     * All_Close.
     */
    public static int getLimit_Status(int status) {
        int id = R.string.string_other;
        switch (OrderStatus.valueOf(status)) {
            case Type_All:
                id = R.string.string_order_status_all_type;
                break;
            case Un_Deal:
                id = R.string.string_order_status_undeal;
                break;
            case Deal:
                id = R.string.string_order_status_deal;
                break;
            case Cancel:
                // The resource is named string_order_status_cancle, so lookups must use that exact
                // spelling.
                id = R.string.string_order_status_cancle;
                break;
            case Part_Close:
                id = R.string.string_order_status_part_close;
                break;
            case All_Close:
                id = R.string.string_order_status_all_close;
                break;
        }
        return id;
    }

    /**
     * Uses the same OrderStatus values and the same resource ids as getLimit_Status, so a label
     * change made for one list has to be repeated here to keep both lists alike.
     */
    public static int getHistoryOrder_Status(int status) {
        int id = R.string.string_other;
        switch (OrderStatus.valueOf(status)) {
            case Type_All:
                id = R.string.string_order_status_all_type;
                break;
            case Un_Deal:
                id = R.string.string_order_status_undeal;
                break;
            case Deal:
                id = R.string.string_order_status_deal;
                break;
            case Cancel:
                id = R.string.string_order_status_cancle;
                break;
            case Part_Close:
                id = R.string.string_order_status_part_close;
                break;
            case All_Close:
                id = R.string.string_order_status_all_close;
                break;
        }
        return id;
    }

    /**
     * Decodes the mode through OrderMode; plain Buy and Sell use the short string_buy and
     * string_sell ids, while the four pending kinds use string_title_ ids.
     */
    public static int getLimit_Type(int mode) {
        int id = R.string.string_other;
        switch (OrderMode.valueOf(mode)) {
            case Buy:
                id = R.string.string_buy;
                break;
            case Sell:
                id = R.string.string_sell;
                break;
            case Buy_Limit:
                id = R.string.string_title_buy_limit;
                break;
            case Buy_Stop:
                id = R.string.string_title_buy_stop;
                break;
            case Sell_Limit:
                id = R.string.string_title_sell_limit;
                break;
            case Sell_Stop:
                id = R.string.string_title_sell_stop;
                break;
        }
        return id;
    }

    /**
     * Only Public and Private have their own labels; any other Bank_Deposit result falls back to
     * string_other.
     */
    public static int getBank_Type(int mode){
        int id = R.string.string_other;
        switch (Bank_Deposit.valueOf(mode)) {
            case Public:
                id = R.string.string_public;
                break;
            case Private:
                id = R.string.string_private;
                break;
        }
        return id;
    }
    /**
     * Despite taking a type code, this returns a status label: Sign_Type.yes gives
     * string_sign_status, no gives string_unsign_status, and anything else gives string_other.
     */
    public static int getSign_Status(int type){
        int id = R.string.string_other;
        switch (Sign_Type.valueOf(type)) {
            case yes:
                id = R.string.string_sign_status;
                break;
            case no:
                id = R.string.string_unsign_status;
                break;
        }
        return id;
    }
}
