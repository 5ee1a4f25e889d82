package com.priveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priveza.fragment.Home1Fragment;
import com.priveza.fragment.Home2Fragment;

import org.junit.Test;

import java.io.File;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsBothPagesMakesFoldersAndLoadsConfig() {
        MainActivity activity = startMain();
        assertEquals(2, activity.findViewById(R.id.viewPager) instanceof androidx.viewpager.widget.ViewPager ? ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount() : 0);
        for (String dir : new String[] {"图片", "音频", "视频", "其它", "蓝奏云", "浏览器", "M3U8下载器"}) {
            assertTrue(dir, new File(MainActivity.saved_path_root + dir).isDirectory());
        }
        assertEquals("https://parse.example/api?url=", MainActivity.config.get("解析地址"));
    }
}
