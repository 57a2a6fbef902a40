/*
 * Builds the page list for a full-screen picture gallery from four sources: shared trip pictures,
 * a trip message, a set of single-picture messages and a person's images. Each method turns its
 * input into PicWall entries added to view, each marked with either a local path or a remote URL
 * and a "position/total" title. It also records in locationMap each source string's index within
 * view, so a tapped picture can be opened at its page. All but setPicWallFromMsgTripShare clear
 * both outputs before filling them.
 */
package com.dalvadex.sychat.ui.func;

import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.SinglePicModel;
import com.zenbetec.sydal.model.openpic.PicWall;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 大图画廊公用方法
 */

public class PicWallUtils {

    /**
     * 设置来自发表行程分享的图片列表
     *
     * @param list
     */
    public static void setPicWallFromPublishTripShare(List<String> list, List<PicWall> view, Map<String, Integer> locationMap) {
        // Any null argument returns without touching the outputs, so a previous gallery stays in
        // place.
        if (list == null || view == null || locationMap == null) return;
        view.clear();
        locationMap.clear();
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(list.get(i))) {
                    PicWall wall = new PicWall();
                    wall.setPath(list.get(i));
                    // Blank entries are skipped, but the title still uses the original index and
                    // size. So ["a", "", "c"] gives titles "1/3" and "3/3", while locationMap gets
                    // a to 0 and c to 1. A repeated string maps to its last index.
                    wall.setTitle((i + 1) + "/" + size);
                    locationMap.put(list.get(i), view.size());
                    view.add(wall);
                }
            }
        }
    }

    /**
     * 设置来自消息行程分享的图片列表
     *
     * @param model
     */
    public static void setPicWallFromMsgTripShare(MsgModel model, List<PicWall> view, Map<String, Integer> locationMap) {
        // Entries are appended without clearing view or locationMap, so indices start after
        // whatever view already holds.
        if (model == null) return;
        PicModel pic = PicModel.fromJson(model.getMsg());
        if (pic == null) return;

        // Remote imgs take priority; paths are used only when imgs is null or empty, and every
        // page gets the same caption from getCon.
        if (pic != null && pic.getImgs() != null && pic.getImgs().size() > 0) {
            int size = pic.getImgs().size();
            List<String> img = pic.getImgs();
            for (int i = 0; i < size; i++) {
                PicWall wall = new PicWall();
                wall.setUrl(img.get(i));
                if (!StringUtils.isEmpty(pic.getCon())) {
                    wall.setContent(pic.getCon());
                }
                wall.setTitle((i + 1) + "/" + size);
                locationMap.put(img.get(i), view.size());
                view.add(wall);
            }
        } else if (pic != null && pic.getPaths() != null && pic.getPaths().size() > 0) {
            int size = pic.getPaths().size();
            List<String> path = pic.getPaths();
            for (int i = 0; i < size; i++) {
                PicWall wall = new PicWall();
                wall.setPath(path.get(i));
                if (!StringUtils.isEmpty(pic.getCon())) {
                    wall.setContent(pic.getCon());
                }
                wall.setTitle((i + 1) + "/" + size);
                locationMap.put(path.get(i), view.size());
                view.add(wall);
            }
        }

    }

    /**
     * 设置来自消息单张图片的图片列表
     *
     * @param list
     */
    public static void setPicWallFromMsgSinglePic(List<MsgModel> list, List<PicWall> view, Map<String, Integer> locationMap) {
        view.clear();
        locationMap.clear();
        if (list == null || list.size() == 0) return;
        for (MsgModel model : list) {
            if (StringUtils.isEmpty(model.getMsg())) continue;
            SinglePicModel pic = SinglePicModel.fromJson(model.getMsg());
            if (pic == null || StringUtils.isEmpty(pic.getImg())) continue;
            PicWall wall = new PicWall();
            // Strings that StringUtils.isHttp accepts are loaded as URLs; anything else is treated
            // as a local path.
            if (StringUtils.isHttp(pic.getImg())) {
                wall.setUrl(pic.getImg());
            } else {
                wall.setPath(pic.getImg());
            }
            // The numerator counts only kept pictures while the denominator is the full message
            // count. Of three messages where the second has no picture, the titles are "1/3" and
            // "2/3".
            wall.setTitle((view.size()+1) + "/" + list.size());
            locationMap.put(pic.getImg(), view.size());
            view.add(wall);
        }
    }

    /**
     * 设置来自消息人的图片列表
     * 如果是路径就显示本地时同时需要检查本地是否存在
     *
     * @param list
     */
    public static void setPicWallFromPersonImg(List<String> list, List<PicWall> view, Map<String, Integer> locationMap) {
        if (list == null || view == null || locationMap == null) return;
        view.clear();
        locationMap.clear();
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(list.get(i))) {
                    PicWall wall = new PicWall();
                    //判断是否路径，如果是路径就显示本地,如果显示本地时同时需要检查本地是否存在
                    if (new File(list.get(i)).exists()) {
                        wall.setPath(list.get(i));
                    } else {
                        wall.setUrl(list.get(i));
                    }
                    wall.setTitle((i + 1) + "/" + size);
                    locationMap.put(list.get(i), view.size());
                    view.add(wall);
                }
            }
        }
    }
}
