/*
 * Mutable bean holding one API's name, introduction text, user count, recommended index and code
 * snippets; each field is read and written only through its getter and setter pair, with no
 * validation.
 */
package com.huawei.ide.aisdk.model;

public class APIEntity {
    private String name;
    private String introduce;
    /**
     * These are Integer wrappers rather than int, so both numeric fields stay null until set, and
     * callers that unbox them must handle that.
     */
    private Integer userNumber;
    private Integer recommendedIndex;
    private String codeSnippets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Integer getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(Integer userNumber) {
        this.userNumber = userNumber;
    }

    public Integer getRecommendedIndex() {
        return recommendedIndex;
    }

    public void setRecommendedIndex(Integer recommendedIndex) {
        this.recommendedIndex = recommendedIndex;
    }

    public String getCodeSnippets() {
        return codeSnippets;
    }

    public void setCodeSnippets(String codeSnippets) {
        this.codeSnippets = codeSnippets;
    }
}
