/*
 * Plain mutable holder whose fields all have a getter and a setter, so cells can be built in code
 * as well as from JSON. type is an int code whose meaning this class does not fix.
 */
package com.seldato.base.bean;

/**
 * One character cell of the words game: the character shown, the answer it stands for and its
 * kind.
 */
public class WordsTi {
    private String word;
    private String answer;
    private int type;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
