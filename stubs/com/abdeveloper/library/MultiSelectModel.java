// Small working replacement for MultiSelectDialog's MultiSelectModel: one choosable name with its id.
package com.abdeveloper.library;

public class MultiSelectModel {
    private final int id;
    private final String name;

    public MultiSelectModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
