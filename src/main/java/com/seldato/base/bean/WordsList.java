/*
 * Holds one word entry: an id, two column strings, an answer, a confuse string, two Integer values
 * and two String values. Every String setter trims its argument and keeps null as null, while the
 * Integer setters store values as given.
 */
package com.seldato.base.bean;

public class WordsList {
    private Integer id;

    private String firstColume;

    private String secondColume;

    private String answer;

    private String confuse;

    private Integer v1;

    private Integer v2;

    private String s1;

    private String s2;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstColume() {
        return firstColume;
    }

    /**
     * For example, setFirstColume("  cat ") stores cat. Only values passed through the setters are
     * trimmed, and the getters return what is stored.
     */
    public void setFirstColume(String firstColume) {
        this.firstColume = firstColume == null ? null : firstColume.trim();
    }

    public String getSecondColume() {
        return secondColume;
    }

    public void setSecondColume(String secondColume) {
        this.secondColume = secondColume == null ? null : secondColume.trim();
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer == null ? null : answer.trim();
    }

    public String getConfuse() {
        return confuse;
    }

    public void setConfuse(String confuse) {
        this.confuse = confuse == null ? null : confuse.trim();
    }

    public Integer getV1() {
        return v1;
    }

    public void setV1(Integer v1) {
        this.v1 = v1;
    }

    public Integer getV2() {
        return v2;
    }

    public void setV2(Integer v2) {
        this.v2 = v2;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1 == null ? null : s1.trim();
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2 == null ? null : s2.trim();
    }
}
