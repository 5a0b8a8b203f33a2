/*
 * Holds the Chinese strings used when LocaleInfo reports language zh, for example from a
 * microedition.locale of zh-CN. loadBundle chains this bundle in front of the base Resource
 * bundle. A zh_CN class, if one can be loaded, would sit in front of it in turn. The keys are
 * listed in a different order than in the English bundles, which has no effect because they go
 * into a Hashtable.
 */
package com.velvevo.pb.app;

/**
 * Chinese resource bundle.
 */
public class Resource_zh extends ResourceBundle {

    /**
     * Created reflectively by loadBundle, so it keeps a public no-argument constructor.
     */
    public Resource_zh() {
        table.put("cmd_open", "打开");

        table.put("cmd_register", "注册");

        table.put("cmd_about", "关于");

        table.put("cmd_help", "帮助");

        table.put("cmd_exit", "退出");

        table.put("cmd_goto", "进入");

        table.put("cmd_home", "主页");

        table.put("cmd_back", "返回");

        table.put("cmd_pinyin_off", "拼音 关");

        table.put("cmd_pinyin_on", "拼音 开");

        // The romaji labels keep the Latin word and translate only the on and off part.
        table.put("cmd_romaji_off", "Romaji 关");

        table.put("cmd_romaji_on", "Romaji 开");

        table.put("cmd_tip", "提示");

        table.put("cmd_del_favr", "删除");

        table.put("cmd_add_favr", "添加到收藏夹");

        table.put("cmd_related", "相近的");

        table.put("cmd_simplified", "简体");

        table.put("cmd_traditional", "繁体");

        table.put("cmd_kanji", "汉字");

        table.put("cmd_kana", "假名");

        table.put("cmd_voice", "朗读");

        table.put("cmd_volume_up", "音量 升");

        table.put("cmd_volume_down", "音量 降");

        table.put("cmd_later", "忽略");

        table.put("cmd_search", "搜索");

        table.put("cmd_continue", "继续");

        table.put("cmd_detail", "详细");

        table.put("string_curr_phrase", "当前的短语");

        table.put("string_related_phrases", "相近的短语");

        table.put("string_search_result", "搜索的结果");

        table.put("string_add_success", "当前的短语成功添加到收藏夹!");

        table.put("string_search_intr", "输入关键词:");

        table.put("string_match", "完全匹配");

        table.put("string_unfind", "找不到和您的搜索相符的短语!");

        table.put("string_copyright", "(c)2006-2007 ExampleCo LLC. 版权所有.");

        table.put("string_URL", "网址");

        table.put("string_support", "技术支持");

        table.put("string_version", "版本");

        table.put("string_registered_start", "本软件已注册: ");

        table.put("string_registered_end", ". 谢谢!");

        table.put("string_registered_success", "本软件已注册. 谢谢!");

        table.put("string_registered_intr", "提示:注册前只有基本篇的短语可以发音!为了您更好的使用本产品,请尽快购买序列号.");

        table.put("string_registered_failed", "注册失败! 请检查产品码和序列号是否正确。");

        table.put("string_registered_name", "产品码:");

        table.put("string_registered_key", "序列号:");

        table.put("string_registered_IMEI", "用户码:");

        table.put("string_success", "成功");

        table.put("string_failed", "失败");

        table.put("title_help", "帮助");

        table.put("title_about", "关于");

        table.put("string_left", "[左移]");

        table.put("string_right", "[右移]");

        table.put("string_up", "[前一页]");

        table.put("string_down", "[后一页]");

        table.put("title_alert", "警告");

        // Both this message and error_memory ask the user to choose between exiting and
        // continuing, like the English bundle's memory message.
        table.put("error_media", "该设备不支持本程序语音数据格式。请选择退出或是强行继续.");

        table.put("error_memory", "内存不足！运行本程序至少需要2M内存。请选择退出或是强行继续.");

        table.put("error_screen", "屏幕尺寸太小!");

        // error_unpinyin is a shorter form of the base message and leaves out the support contact.
        table.put("error_unpinyin", "屏幕尺寸太小,本功能不支持!");
    }
}
