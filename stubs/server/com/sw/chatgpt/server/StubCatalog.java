// Stands in for the backend's content tables (styles, hot words, assistants, tools, creation templates, plans): fixed sample data.
package com.sw.chatgpt.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the fixed sample content the stub server returns. Each method makes new lists of
 * insertion-ordered maps through m, which pairs alternating key and value arguments. img turns a
 * size and a colour into a URL of a generated solid-colour PNG under the given base. Rows carry
 * ids, type ids and Chinese sample text; tools and creation items derive their image colour from
 * their id, and plans give each membership's length in days.
 */
final class StubCatalog {
    private StubCatalog() {
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** URL of a solid-colour PNG served by StubServer at /static/img/. */
    static String img(String base, int w, int h, int rgb) {
        return base + "/static/img/" + w + "x" + h + "/" + String.format("%06x", rgb & 0xffffff) + ".png";
    }

    static List<Map<String, Object>> hotWords() {
        String[][] rows = {
                {"写诗", "帮我写一首关于春天的诗", "春风拂面，万物复苏。这是一首关于春天的小诗：桃花笑，柳丝长，燕子归来绕画梁。"},
                {"旅行", "周末去哪里玩比较好？", "周末可以去近郊走走，爬山、骑行或逛逛博物馆，都能让人放松。"},
                {"美食", "晚饭吃什么比较健康？", "建议一份蔬菜、一份优质蛋白和少量主食，比如清炒西兰花配清蒸鱼和米饭。"},
                {"学习", "怎样才能记住英语单词？", "可以用间隔重复的方法，每天复习前几天学过的单词，并把单词放进句子里记忆。"},
                {"工作", "如何写好一份周报？", "周报可以分三部分：本周完成、遇到的问题、下周计划，每部分列出要点即可。"},
                {"健康", "每天睡多久比较合适？", "成年人一般每天睡七到八小时，保持规律作息比睡得多更重要。"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            list.add(m("id", i + 1, "title", rows[i][0], "subTitle", rows[i][1], "answer", rows[i][2],
                    "orderNum", i + 1, "videoUrl", "", "voice", 0, "staticImg", ""));
        }
        return list;
    }

    static List<Map<String, Object>> assistTypes() {
        return List.of(m("id", 1, "typeName", "学习工作"), m("id", 2, "typeName", "生活娱乐"));
    }

    static List<Map<String, Object>> assistants(String base) {
        Object[][] rows = {
                {1, 1, "学习顾问", "答疑解惑，陪你学习", "怎样制定学习计划？", "先定目标，再把目标拆成每天能完成的小任务。", "学习,计划", 0x4a90e2},
                {2, 2, "私人厨房", "家常菜谱随心搭配", "番茄炒蛋怎么做？", "鸡蛋炒熟盛出，番茄炒软后倒回鸡蛋，加盐出锅。", "美食,菜谱", 0xe94e3c},
                {3, 2, "医疗顾问", "常见健康问题参考", "感冒了要注意什么？", "多休息、多喝水，症状加重请及时就医。", "健康,医疗", 0x2ecc71},
                {4, 1, "编程助手", "代码问题一问就懂", "什么是递归？", "递归就是函数调用自身，并且要有结束条件。", "编程,代码", 0x8e44ad},
                {5, 2, "旅行规划", "路线行程一键规划", "三天去杭州怎么玩？", "第一天西湖，第二天灵隐寺，第三天西溪湿地。", "旅行,出行", 0xf39c12},
                {6, 1, "写作老师", "作文润色与指导", "作文开头怎么写？", "可以用设问、场景描写或名言开头，吸引读者。", "写作,作文", 0x16a085}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] r : rows) {
            String icon = img(base, 120, 120, (Integer) r[7]);
            list.add(m("id", r[0], "typeId", r[1], "title", r[2], "subTitle", r[3], "question", r[4],
                    "answer", r[5], "tag", r[6], "hImg", icon, "staticImg", icon, "videoUrl", "", "voice", 0));
        }
        return list;
    }

    static List<Map<String, Object>> toolTypes() {
        return List.of(m("id", 1, "typeName", "写作"), m("id", 2, "typeName", "办公"));
    }

    static List<Map<String, Object>> tools(String base) {
        Object[][] rows = {
                {1, 1, "文案润色", "让文字更通顺", "请帮我润色这段话", "请把要润色的文字发给我。"},
                {2, 1, "标题生成", "一键生成吸睛标题", "帮我给文章起个标题", "请告诉我文章的主要内容。"},
                {3, 2, "周报生成", "输入要点生成周报", "帮我写本周周报", "请列出本周完成的工作。"},
                {4, 2, "翻译助手", "中英互译", "把这句话翻译成英文", "请发送需要翻译的句子。"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add(m("id", r[0], "typeId", r[1], "title", r[2], "subTitle", r[3], "question", r[4],
                    "answer", r[5], "imgUrl", img(base, 96, 96, 0x3d7eff + (Integer) r[0] * 0x101010)));
        }
        return list;
    }

    static List<Map<String, Object>> createTypes() {
        return List.of(m("id", 1, "typeName", "热门"), m("id", 2, "typeName", "文案"), m("id", 3, "typeName", "学习"));
    }

    static List<Map<String, Object>> createItems(String base) {
        Object[][] rows = {
                {11, 1, "小红书文案", "种草笔记一键生成", "3.2w"},
                {12, 1, "朋友圈文案", "晒图配文不再发愁", "2.8w"},
                {13, 2, "广告语", "简短有力的宣传语", "1.5w"},
                {14, 2, "产品介绍", "突出卖点的介绍文字", "9k"},
                {15, 3, "作文", "按题目写一篇作文", "4.1w"},
                {16, 3, "学习笔记", "整理成条理清晰的笔记", "1.2w"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add(m("id", r[0], "typeId", r[1], "title", r[2], "subTitle", r[3], "useCount", r[4],
                    "imgUrl", img(base, 96, 96, 0xff7a45 + (Integer) r[0] * 0x0a0a0a)));
        }
        return list;
    }

    static List<Map<String, Object>> paintStyles(String base) {
        String[] names = {"动漫", "油画", "水彩", "写实"};
        int[] colors = {0xff8fb1, 0xc0803c, 0x7ec8e3, 0x7f8c8d};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(m("style", String.valueOf(i + 1), "styleName", names[i], "imgUrl", img(base, 160, 160, colors[i])));
        }
        return list;
    }

    static List<String> paintHotWords() {
        return List.of("星空下的小镇", "雨中的樱花树", "森林里的小木屋", "海边的灯塔", "飞翔的鲸鱼");
    }

    static List<Map<String, Object>> paintWords() {
        return List.of(
                m("id", 1, "typeName", "主体", "isRed", 0, "list", List.of(
                        m("sencondName", "人物", "list", words(1, "少女", "老人", "宇航员")),
                        m("sencondName", "动物", "list", words(1, "小猫", "狐狸", "鲸鱼")))),
                m("id", 2, "typeName", "场景", "isRed", 0, "list", List.of(
                        m("sencondName", "自然", "list", words(2, "森林", "海边", "雪山")),
                        m("sencondName", "城市", "list", words(2, "街道", "屋顶", "夜市")))),
                m("id", 3, "typeName", "光线", "isRed", 0, "list", List.of(
                        m("sencondName", "时间", "list", words(3, "清晨", "黄昏", "星空")))));
    }

    private static List<Map<String, Object>> words(int typeId, String... contents) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String c : contents) {
            list.add(m("typeId", typeId, "content", c, "isSelect", false));
        }
        return list;
    }

    static List<String> hotSearch() {
        return List.of("学习顾问", "写作", "旅行", "编程", "美食");
    }

    static List<String> marquee() {
        return List.of("欢迎使用AI助手，有问题可以随时提问。", "开通会员可无限次数聊天。", "AI绘画上线啦，快来试试吧！");
    }

    static List<Map<String, Object>> appraisals() {
        return List.of(m("name", "小林", "content", "回答又快又准，写周报省了不少时间。"),
                m("name", "阿杰", "content", "开通会员后聊天不限次数，很方便。"));
    }

    static List<Map<String, Object>> sounds() {
        return List.of(m("id", 1, "name", "女声", "voice", "x4_xiaoyan"), m("id", 2, "name", "男声", "voice", "x4_lingfeizhe_zl"));
    }

    /** days: 0 makes a permanent member (status 3), otherwise a member until then (status 2). */
    static List<Map<String, Object>> plans() {
        return List.of(
                m("id", 1, "title", "永久会员", "money", 198, "oldMoney", 398, "select", true, "dayMoney", "一次购买永久使用", "showTip", 1, "days", 0),
                m("id", 2, "title", "年度会员", "money", 98, "oldMoney", 198, "select", false, "dayMoney", "每天仅需0.27元", "showTip", 0, "days", 365),
                m("id", 3, "title", "月度会员", "money", 28, "oldMoney", 58, "select", false, "dayMoney", "每天仅需0.93元", "showTip", 2, "days", 30));
    }
}
