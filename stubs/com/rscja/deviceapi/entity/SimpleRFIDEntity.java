// Stand-in for the reader SDK's tag record: a tag's id and type and the data read from it.
package com.rscja.deviceapi.entity;

public class SimpleRFIDEntity {
    private final String id;
    private final String type;
    private String data;

    public SimpleRFIDEntity(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
