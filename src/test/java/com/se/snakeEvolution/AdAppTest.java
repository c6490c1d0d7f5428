package com.se.snakeEvolution;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad tests' view of the game: the status codes it received per ad type, and a remote config
 * "server" for the next launch.
 */
public abstract class AdAppTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** mStatus of each AdStatusListen message of this ad type, oldest first. */
    protected static List<Integer> statuses(int type) {
        List<Integer> codes = new ArrayList<>();
        for (String json : unity("AdStatusListen")) {
            JSONObject info = JSON.parseObject(json);
            if (info.getIntValue("mType") == type) codes.add(info.getIntValue("mStatus"));
        }
        return codes;
    }

    /** Remote config values ({key: value}) that the fetch of the next launch activates. */
    protected void remoteConfig(String json) throws IOException {
        File file = folder.newFile("remote_config.json");
        Files.writeString(file.toPath(), json);
        System.setProperty("firebase.remote.config", file.getPath());
    }

    @After
    public void noRemoteConfig() {
        System.clearProperty("firebase.remote.config");
    }
}
