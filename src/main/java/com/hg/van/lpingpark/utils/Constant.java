/*
 * Shared static helpers with no state of their own: looking up a label by id in a JSON array,
 * converting an object to JSON with or without sorted keys, masking the middle of a string, and
 * checking a phone number. PAGESIZE is the default page size for paged requests.
 */
package com.hg.van.lpingpark.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syrenex.net.bean.response.DeclarationBean;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放一些共用方法
 */

public class Constant {

    public static final int PAGESIZE = 10;//默认每次分页时的大小

    /**
     * 获取对应Type的Name
     *
     * @param ifType
     * @return
     */
    public static String getIf(String ifType, String data) {
        String name = "";
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonArray array = parser.parse(data).getAsJsonArray();  //创建JsonArray数组，并将json串的内容赋给这个数组
        Gson gson = new Gson();
        // The loop does not stop at the first hit, so when two entries share the id, the later
        // value wins. No match returns the empty string.
        for (JsonElement b : array) {  //遍历JsonArray数组，使用该JsonElement对象调用JsonObject
            DeclarationBean bean = gson.fromJson(b, DeclarationBean.class);  //使用GSON，直接转成Bean对象
            if (ifType.equals(bean.getId())) {
                name = bean.getValue();
            }
        }
        return name;
    }

    /**
     * 将对象转化为json字符串
     */
    public static String beanToJson(Object o) {
        String json = new Gson().toJson(o);
        System.out.println(json);
        return json;
    }

    /**
     * 将对象转换成json字符串，并排序
     * @param o
     * @return
     */
    public static String getSortJson(Object o){
        Gson gson = new Gson();
        String json = gson.toJson(o);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            // The TreeMap orders keys alphabetically, so objects with equal fields produce
            // identical text. Only "age" stays a number (0 if it is not numeric). Every other
            // value, nested objects included, is stored as its string form.
            SortedMap<String,Object> smap = new TreeMap<String,Object>();

            while (it.hasNext()) {
                String jsonKeys =  it.next();
                if("age".equals(jsonKeys)){
                    smap.put(jsonKeys, jsonObject.optInt(jsonKeys));
                }else{
                    smap.put(jsonKeys, jsonObject.optString(jsonKeys));
                }

            }
            return gson.toJson(smap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached when the serialized text is not a JSON object, for example when the
        // input is a list.
        return "";
    }

    /**
     * 隐藏字符串
     *
     * @return
     */
    public static String CutOut(String value) {
        String info = "";
        if (TextUtils.isEmpty(value)) {
            return info;
        }
        // Indexes 0–2 and 7 onward are kept and indexes 3–6 are masked, so "13812345678" becomes
        // "138****5678". A value of six characters or fewer returns the empty string, not the
        // input.
        if (value.length() > 6) {
            StringBuilder m = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (i < 3 || i > 6) {
                    m.append(c);
                } else {
                    m.append('*');
                }
            }
            info = m.toString();
        }
        return info;
    }

    /**
     * @param inputPhone
     * @return true是否符合正则表达式， false，不符合，及电话号码为非正常电话号码
     */
    public static boolean isPhone(String inputPhone) {
        // matches requires the whole input to fit: a 1 followed by exactly ten digits, eleven
        // digits in all.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(inputPhone);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }

    }

}
