package com.lorradex.player;

/**
 * Code, extra code and message of a response. Methods are listed in the order of their
 * ApiResponseBridge op codes (1 to 6).
 */
public interface ApiResponse {
    int getCode();

    void setCode(int code);

    int getExtraCode();

    void setExtraCode(int n);

    String getMsg();

    void setMsg(String msg);
}
