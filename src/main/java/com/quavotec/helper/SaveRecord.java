/*
 * Writes the device list as one JSON array string to the file at path, overwriting earlier
 * contents, in the format ReadRecord parses; an IOException is only printed.
 */
package com.quavotec.helper;

import com.alibaba.fastjson.JSON;
import com.bean.DevInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class SaveRecord {
    public static void SaveFavorite(String path, List<DevInfo> allMyDevices) {

        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            String json = JSON.toJSONString(allMyDevices);
            // try-with-resources closes and flushes the writer, even if write throws.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                bw.write(json.toCharArray());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
