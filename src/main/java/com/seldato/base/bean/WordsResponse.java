/*
 * Response holding one WordsList in package-visible data.
 */
package com.seldato.base.bean;

public class WordsResponse extends BaseResponse {
    WordsList data;
    public WordsList getData() {
        return data;
    }

    public void setData(WordsList data) {
        this.data = data;
    }
}
