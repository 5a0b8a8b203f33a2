/*
 * Chinese interface strings, put into the inherited values table under the same keys as the
 * English bundles, so each key has a text in either language.
 */
package com.velvevo.pb.app;

/**
 * Chinese resource class. This class provides the Chinese strings for
 * Chinese interface.
 */
public class Resource_zh extends LocaleBundle {
    /**
     * Keys appear in a slightly different order from the English bundles, with cmd_exit after
     * cmd_help and title_help before title_about.
     */
    public Resource_zh() {
        values.put("cmd_open", "打开");
        values.put("cmd_register", "注册");
        values.put("cmd_about", "关于");
        values.put("cmd_help", "帮助");
        values.put("cmd_exit", "退出");
        values.put("cmd_goto", "进入");
        values.put("cmd_home", "主页");
        values.put("cmd_back", "返回");
        values.put("cmd_pinyin_off", "拼音 关");
        values.put("cmd_pinyin_on", "拼音 开");
        // The Romaji labels keep the Latin word and translate only "on" and "off".
        values.put("cmd_romaji_off", "Romaji 关");
        values.put("cmd_romaji_on", "Romaji 开");
        values.put("cmd_tip", "提示");
        values.put("cmd_del_favr", "删除");
        values.put("cmd_add_favr", "添加到收藏夹");
        values.put("cmd_related","相近的");
        values.put("cmd_simplified","简体");
        values.put("cmd_traditional","繁体");
        values.put("cmd_kanji","汉字");
        values.put("cmd_kana","假名");
        values.put("cmd_voice","朗读");
        values.put("cmd_volume_up","音量 升");
        values.put("cmd_volume_down","音量 降");
        values.put("cmd_later", "忽略");
        values.put("cmd_search", "搜索");
        values.put("cmd_continue", "继续");
        values.put("cmd_detail", "详细");

        values.put("string_curr_phrase", "当前的短语");
        values.put("string_related_phrases", "相近的短语");
        values.put("string_search_result", "搜索的结果");
        values.put("string_add_success", "当前的短语成功添加到收藏夹!");
        values.put("string_search_intr", "输入关键词:");
        values.put("string_match", "完全匹配");
        values.put("string_unfind", "找不到和您的搜索相符的短语!");

        values.put("string_copyright", "(c)2006-2007 ExampleCo LLC. 版权所有.");
        values.put("string_URL", "网址");//get support
        values.put("string_support", "技术支持");//get support
        values.put("string_version", "版本");//product version

        // As in the English bundles, the start and end texts read as one sentence with the
        // registered name placed between them.
        values.put("string_registered_start", "本软件已注册: ");//to whom registered
        values.put("string_registered_end", ". 谢谢!");//thanks
        values.put("string_registered_success", "本软件已注册. 谢谢!");//success&thanks
        values.put("string_registered_intr", "提示:注册前只有基本篇的短语可以发音!为了您更好的使用本产品,请尽快购买序列号.");//prompt
        values.put("string_registered_failed", "注册失败! 请检查产品码和序列号是否正确。");//failure
        // These registration labels read "product code", "serial number" and "user code", where
        // the English bundles say Name, License key and IMEI.
        values.put("string_registered_name", "产品码:");//input name
        values.put("string_registered_key", "序列号:");//input serial key
        values.put("string_registered_IMEI", "用户码:");

        values.put("string_success", "成功");
        values.put("string_failed", "失败");


        values.put("title_help", "帮助");
        values.put("title_about", "关于");
        values.put("string_left", "[左移]");
        values.put("string_right", "[右移]");
        // Up and down are shown as "previous page" and "next page" rather than as literal
        // directions.
        values.put("string_up", "[前一页]");
        values.put("string_down", "[后一页]");
        values.put("title_alert", "警告");

        // Unlike the English error_media, this text asks the user to choose between exiting and
        // forcing the program to continue. error_memory also names the 2M requirement and offers
        // the same choice.
        values.put("error_media", "该设备不支持本程序语音数据格式。请选择退出或是强行继续.");
        values.put("error_memory", "内存不足！运行本程序至少需要2M内存。请选择退出或是强行继续.");
        values.put("error_screen", "屏幕尺寸太小!");
        values.put("error_unpinyin", "屏幕尺寸太小,本功能不支持!");
    }
}
