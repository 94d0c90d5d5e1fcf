package com.huawei.ide.remotetest.datamodel;

/**
 * The phone the user rented last, so that the device list shows it first.
 */
public class DistinctDevice {
    private static DistinctDevice instance;

    public String phoneName;

    public String androidVersion;

    public String model;

    public String emui;

    public String xres;

    public String yres;

    public String status;

    public Integer total;

    public Integer valid;

    private DistinctDevice() {
    }

    /**
     * @return the one instance
     */
    public static synchronized DistinctDevice getInstance() {
        if (instance == null) {
            instance = new DistinctDevice();
        }
        return instance;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public void setXres(String xres) {
        this.xres = xres;
    }

    public void setYres(String yres) {
        this.yres = yres;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }
}
