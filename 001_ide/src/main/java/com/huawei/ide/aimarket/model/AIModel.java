package com.huawei.ide.aimarket.model;

import java.util.List;

public class AIModel {
    private String name;

    private String version;

    private String size;

    private String description;

    private String imgUrl;

    private List<String> sampleImgs;

    private String author;

    private String status;

    private String updateTime;

    private String modelType;

    private String input;

    private String output;

    private String license;

    private String downloadNum;

    private String modelDownloadUrl;

    private String demoDownloadUrl;

    private String referenceUrl;

    private String demoMd5;

    private String modelMd5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public List<String> getSampleImgs() {
        return sampleImgs;
    }

    public void setSampleImgs(List<String> sampleImgs) {
        this.sampleImgs = sampleImgs;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getModelDownloadUrl() {
        return modelDownloadUrl;
    }

    public void setModelDownloadUrl(String modelDownloadUrl) {
        this.modelDownloadUrl = modelDownloadUrl;
    }

    public String getDemoDownloadUrl() {
        return demoDownloadUrl;
    }

    public void setDemoDownloadUrl(String demoDownloadUrl) {
        this.demoDownloadUrl = demoDownloadUrl;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public void setReferenceUrl(String referenceUrl) {
        this.referenceUrl = referenceUrl;
    }

    public String getDemoMd5() {
        return demoMd5;
    }

    public void setDemoMd5(String demoMd5) {
        this.demoMd5 = demoMd5;
    }

    public String getModelMd5() {
        return modelMd5;
    }

    public void setModelMd5(String modelMd5) {
        this.modelMd5 = modelMd5;
    }
}
