/*
 * Maps a numeric reward type code to a Chinese display label with a single switch. The method is
 * static and keeps no state.
 */
package unnamed;

/**
 * 奖励标签解析器
 *
 * 将奖励类型码转换为显示名称。
 */
public class RewardLabels {

    public static String getRewardName(int type) {
        // Default label "金币" (coins) for any code without a case. For example, 0 and 210 both
        // return it.
        String name = "金币";
        switch (type) {
            // Case order does not matter. 2047, listed last, matches like any other code.
            case 13: name = "步数兑换"; break;
            case 201: name = "首页随机奖励"; break;
            case 202: name = "签到奖励"; break;
            case 203: name = "填写邀请码奖励"; break;
            case 204: name = "邀请好友奖励"; break;
            case 205: name = "提现奖励"; break;
            case 206: name = "大转盘宝箱"; break;
            case 207: name = "看视频奖励"; break;
            case 208: name = "金币翻倍"; break;
            case 209: name = "大转盘中奖"; break;
            case 2010: name = "开宝箱奖励"; break;
            case 2011: name = "步数兑换幸运奖励"; break;
            case 2012: name = "时段奖励"; break;
            case 2014: name = "游戏奖励"; break;
            case 2015: name = "宝箱看视频奖励"; break;
            case 2016: name = "邀请翻倍奖励"; break;
            case 2017: name = "金币翻倍奖励"; break;
            // 2019 falls through to 2018, so both codes return the same label.
            case 2019:
            case 2018: name = "看视频翻倍奖励"; break;
            case 2020: name = "喝水打卡奖励"; break;
            case 2021: name = "喝水补卡奖励"; break;
            case 2022: name = "小健康：吃水果"; break;
            case 2023: name = "3000步数挑战赛奖励"; break;
            case 2024: name = "8000步数挑战赛奖励"; break;
            case 2025: name = "8000步数挑战赛报名金币"; break;
            case 2027: name = "种红包提现"; break;
            case 2028: name = "任务奖励"; break;
            case 2029: name = "新用户奖励"; break;
            case 2040: name = "挑战赛报名奖励"; break;
            case 2041: name = "首页步数兑换"; break;
            case 2060: name = "运动奖励"; break;
            case 2061: name = "运动奖励翻倍"; break;
            case 2047: name = "时段奖励翻倍"; break;
        }
        return name;
    }
}
