package com.ralvavan.dp.kioskkit.model;

import java.util.HashMap;

public class Title {

    protected String _name;
    protected HashMap<String, Object> _metaDatas;

    public Title(String name, HashMap<String, Object> metaDatas) {
        _name = name;
        _metaDatas = metaDatas;
    }

    public String getName() {
        return _name;
    }

    public HashMap<String, Object> getMetaDatas() {
        return _metaDatas;
    }
}
