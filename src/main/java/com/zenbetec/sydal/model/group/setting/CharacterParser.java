package com.zenbetec.sydal.model.group.setting;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into lower-case pinyin, for the contacts' spelling column and sort letter.
 * GB2312 orders its 3755 level-1 characters by pinyin, so the first character of each syllable
 * marks where that syllable starts in the code range; a character's syllable is the last start
 * at or below its code. Level-2 characters (ordered by radical) and other text are kept as they
 * are (letters lower-cased).
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** Last code of GB2312 level 1 (0xD7F9). */
    private static final int LEVEL1_END = 0xD7F9;

    /** The first level-1 character of each syllable below, in the same order. */
    private static final String FIRSTS = ""
            + "啊埃鞍肮凹芭白斑邦苞杯奔崩逼鞭标鳖彬兵玻哺擦猜餐苍操厕层插拆搀昌超车郴撑吃充抽初揣川疮吹春戳疵聪凑粗"
            + "蹿摧村磋搭呆耽当刀德蹬堤颠碉跌丁丢东兜都端堆墩掇蛾恩而发藩坊菲芬丰佛否夫噶该干冈篙哥给根耕工钩辜刮乖"
            + "棺光瑰辊锅哈骸酣夯壕呵嘿痕哼轰喉呼花槐欢荒灰荤豁击嘉歼僵蕉揭巾荆炯揪鞠捐撅均喀开刊康考坷肯坑空抠枯夸"
            + "块宽匡亏坤括垃莱蓝琅捞勒雷棱厘俩联粮撩列琳玲溜龙楼芦驴峦掠抡萝妈埋瞒芒猫么玫门萌眯棉苗蔑民明谬摸谋拇"
            + "拿氖南囊挠呢馁嫩能妮蔫娘鸟捏您柠牛脓奴女暖虐挪哦欧啪拍攀乓抛呸喷砰坯篇飘撇拼乒坡扑期掐牵枪橇切钦青琼"
            + "秋趋圈缺裙然瓤饶惹壬扔日戎揉茹软蕊闰若撒腮三桑搔瑟森僧莎筛珊墒梢奢砷声师收蔬刷摔栓霜谁吮说斯松搜嗽酸"
            + "虽孙蓑塌胎坍汤掏特藤梯天挑贴厅通偷凸湍推吞拖挖歪豌汪威瘟嗡挝巫昔瞎掀相萧楔薪星兄休墟轩靴勋压焉殃邀椰"
            + "一茵英哟拥幽淤鸳曰耘匝栽咱赃遭责贼怎增扎摘瞻樟招遮珍蒸芝中舟珠抓拽专桩椎谆捉兹鬃邹租钻嘴尊昨";
    private static final String[] SYLLABLES = (""
            + "a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai can cang "
            + "cao ce ceng cha chai chan chang chao che chen cheng chi chong chou chu chuai chuan chuang chui "
            + "chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de deng di dian diao die ding diu "
            + "dong dou du duan dui dun duo e en er fa fan fang fei fen feng fo fou fu ga gai gan gang gao ge "
            + "gei gen geng gong gou gu gua guai guan guang gui gun guo ha hai han hang hao he hei hen heng "
            + "hong hou hu hua huai huan huang hui hun huo ji jia jian jiang jiao jie jin jing jiong jiu ju "
            + "juan jue jun ka kai kan kang kao ke ken keng kong kou ku kua kuai kuan kuang kui kun kuo la lai "
            + "lan lang lao le lei leng li lia lian liang liao lie lin ling liu long lou lu lv luan lue lun "
            + "luo ma mai man mang mao me mei men meng mi mian miao mie min ming miu mo mou mu na nai nan nang "
            + "nao ne nei nen neng ni nian niang niao nie nin ning niu nong nu nv nuan nue nuo o ou pa pai pan "
            + "pang pao pei pen peng pi pian piao pie pin ping po pu qi qia qian qiang qiao qie qin qing qiong "
            + "qiu qu quan que qun ran rang rao re ren reng ri rong rou ru ruan rui run ruo sa sai san sang "
            + "sao se sen seng sha shai shan shang shao she shen sheng shi shou shu shua shuai shuan shuang "
            + "shui shun shuo si song sou su suan sui sun suo ta tai tan tang tao te teng ti tian tiao tie "
            + "ting tong tou tu tuan tui tun tuo wa wai wan wang wei wen weng wo wu xi xia xian xiang xiao xie "
            + "xin xing xiong xiu xu xuan xue xun ya yan yang yao ye yi yin ying yo yong you yu yuan yue yun "
            + "za zai zan zang zao ze zei zen zeng zha zhai zhan zhang zhao zhe zhen zheng zhi zhong zhou zhu "
            + "zhua zhuai zhuan zhuang zhui zhun zhuo zi zong zou zu zuan zui zun zuo ").trim().split(" ");

    private static CharacterParser instance;

    /** GB2312 code of each entry of FIRSTS, ascending. */
    private final int[] starts = new int[FIRSTS.length()];

    private CharacterParser() {
        for (int i = 0; i < starts.length; i++) {
            starts[i] = gbCode(FIRSTS.charAt(i));
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The two-byte GB2312 code of c, or -1 when c is not a two-byte GB2312 character. */
    private static int gbCode(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length != 2) {
            return -1;
        }
        return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
    }

    /** The pinyin of one character, or null when it is not a level-1 GB2312 character. */
    private String convert(char c) {
        int code = gbCode(c);
        if (code < starts[0] || code > LEVEL1_END) {
            return null;
        }
        int lo = 0;
        int hi = starts.length - 1;
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (starts[mid] <= code) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return SYLLABLES[lo];
    }

    /**
     * The pinyin of each character of chinese run together, e.g. "张三" gives "zhangsan";
     * characters without pinyin are kept.
     */
    public String getSelling(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String py = convert(c);
            sb.append(py != null ? py : String.valueOf(c).toLowerCase());
        }
        return sb.toString();
    }
}
