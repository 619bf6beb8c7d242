package com.dalderen.arbp.utils.other;

import com.dalderen.arbp.function.visitor.bean.VisitorListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

/** Pinyin spelling and sort order of the visitor/contact lists; unpacking of the React Native bundle. */
public class PinyinAndZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void spellingAndFirstLetter() {
        assertEquals("liming", CharacterParser.getInstance().getSelling("李明"));
        assertEquals("zhangqiang2", CharacterParser.getInstance().getSelling("张强2"));
        assertEquals("Tom", CharacterParser.getInstance().getSelling("Tom"));
        assertEquals("z", Cn2Spell.getPinYinFirstLetter("赵磊"));
    }

    @Test
    public void sortsByLetterWithHashLast() {
        List<VisitorListBean> list = new ArrayList<>(Arrays.asList(
                new VisitorListBean("123", "1", "#"), new VisitorListBean("王芳", "2", "W"),
                new VisitorListBean("Anna", "3", "A"), new VisitorListBean("李明", "4", "L")));
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (VisitorListBean b : list) {
            names.add(b.getName());
        }
        assertEquals(Arrays.asList("Anna", "李明", "王芳", "123"), names);
    }

    @Test
    public void unzipsFilesAndFolders() throws Exception {
        File zip = tmp.newFile("jsBundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("bundle".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("assets/"));
            out.putNextEntry(new ZipEntry("assets/img/logo.txt"));
            out.write("logo".getBytes(StandardCharsets.UTF_8));
        }
        File dir = new File(tmp.getRoot(), "rn");

        ZipUtil.UnZipFolder(zip.getAbsolutePath(), dir.getAbsolutePath());

        assertEquals("bundle", new String(Files.readAllBytes(new File(dir, "index.android.bundle").toPath()), StandardCharsets.UTF_8));
        assertEquals("logo", new String(Files.readAllBytes(new File(dir, "assets/img/logo.txt").toPath()), StandardCharsets.UTF_8));
    }
}
