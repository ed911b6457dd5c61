/*
 * Loads a DevInfo list from the file at path. It creates the file if absent, parses only its first
 * line as a JSON array, and returns an empty list for an empty file or after an IOException.
 */
package com.quavotec.helper;

import com.alibaba.fastjson.JSON;
import com.bean.DevInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {
    public static List<DevInfo> Read(String path) {
        List<DevInfo> list = new ArrayList<DevInfo>();
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedReader br = new BufferedReader(new FileReader(file));
            String json = br.readLine();
            if (json != null) {
                list = JSON.parseArray(json, DevInfo.class);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }
}
