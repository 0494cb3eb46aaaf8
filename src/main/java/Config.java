/**
 * Text data of the story and the skill and item screens: each dialogue is a list of speaker
 * turns with a parallel speaker table (0 the left portrait, 1 the player, 2 the animated figure).
 * The dialogue being shown is broken into lines with MahjongCanvas.wrapText.
 */
public final class Config {
    /**
     * The current dialogue line as wrapped for display, and that line's index in its texts array.
     */
    public String[] lines;
    public int lineIndex;

    /**
     * Each speaker table runs parallel to the texts array next to it, one entry per turn, so their
     * lengths must match.
     */
    public byte[] speakers = {0, 1, 0, 1};
    public String[] storyTexts = {"小兄弟,天下妖女作乱,人间不宁。", "师父,我该怎么办?", "带上这罗盘,去烟花巷打探消息。", "弟子这就出发!"};
    public byte[] prologueSpeakers = {0, 1, 0};
    public String[] prologueTexts = {"公子留步,小倩在此等候多时。", "你是何人?", "我是来帮你收服妖女的。"};
    public byte[] introSpeakers = {0, 1};
    public String[] introTexts = {"前面就是妖女出没的地方了。", "好,我们进去看看。"};
    public byte[] dajiSpeakers = {2, 1, 0};
    public String[] dajiTexts = {"我是妲己,想赢我可没那么容易。", "那就牌桌上见分晓!", "公子小心,她的牌技了得。"};
    public byte[][] dajiSpeakerSets = {{2, 1}};
    public String[] dajiSetTexts = {"哼,这次算你运气好。", "承让了。"};
    public byte[] yangSpeakers = {2, 1};
    public String[] yangTexts = {"我是杨玉环,陪我打几圈吧。", "求之不得!"};
    public byte[] chenSpeakers = {2, 1};
    public String[] chenTexts = {"我是陈圆圆,来者何人?", "收妖之人,请赐教。"};
    public byte[] introReplySpeakers = {0, 1};
    public String[] introReplyTexts = {"公子果然厉害。", "下一个在哪里?"};
    public byte[] dajiReplySpeakers = {2, 1};
    public String[] dajiReplyTexts = {"我认输了,这就离开。", "不许再祸害人间。"};
    public String[] sceneIntroTexts = {"前面就是杨玉环的住处了,公子小心。"};
    public byte[] yangReplySpeakers = {2, 1};
    public String[] yangReplyTexts = {"本宫输得心服口服。", "娘娘保重。"};
    public byte[] stageTwoSpeakers = {2, 1};
    public String[] stageTwoTexts = {"想不到陈圆圆也会输。", "多谢指教。"};
    public byte[] stageThreeSpeakers = {2, 1};
    public String[] stageThreeTexts = {"我是九天玄女,赢光我的钱再说。", "那我就不客气了。"};
    public byte[] stageFourSpeakers = {2, 1};
    public String[] stageFourTexts = {"我是素女,最后一局了。", "放马过来!"};
    public byte[] masterSpeakers = {0, 1};
    public String[] masterTexts = {"做得好,妖女已经收服。", "全靠师父指点。"};

    /**
     * Skill entries line up by index with skillCounts, SKILL_LEVEL and SKILL_MESSAGE.
     */
    public String[] mainMenuItems = {"天佑神助", "雷霆一击"};
    public String[] mainMenuHints = {"本局起手好牌", "下一张牌自摸"};
    /**
     * An item's index is the value inventorySlots hold: 0 is the compass, p+1 opens place p, and 6
     * restores stamina.
     */
    public String[] itemNames = {"罗盘", "金玉扣", "华清玉露", "鲤鱼枕", "七彩丝带", "素女图", "人参果"};
    public String[] itemDescriptions = {"寻找妖女的罗盘", "进入酒池肉林所需", "进入华清池所需", "进入秦淮河所需",
            "进入逐鹿园所需", "进入素女殿所需", "恢复体力"};
}
