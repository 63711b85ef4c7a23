/*
 * Collects the server addresses the app calls as compile-time string constants, split into two
 * nested holders: API for endpoints that take requests, and URL for page and image locations. Each
 * API constant is a complete address to one server script, with the module, controller and action
 * chosen by query parameters. Callers pass the string to HTTPUtils.post and add their own form
 * fields, as TranspondFragment does with relays. Some constants already carry a fixed type
 * parameter, such as news, in the query.
 */
package com.example.Utils;

/**
 * Holds no state and only static final strings. Because they are compile-time constants, their
 * values are copied into the classes that read them when those classes are compiled, so after
 * changing a value every user of it must be rebuilt. The URL group's personal_icon is a bare
 * prefix: TranspondFragment and GetImage concatenate a stored file name straight onto it. It must
 * therefore keep its trailing slash, and names from the server that begin with a slash would
 * produce a doubled one.
 */
public class API_Utils {
	/**
	 * Several entries end with an empty parameter, as getFans_other, getIdols_other, news,
	 * getNotify, user, camerist and model do, so a caller must append the value for that other, a,
	 * type or offset parameter before sending. For example, user plus "20" sends offset=20. The
	 * other entries are complete and take their inputs as posted fields, so appending to them
	 * would only extend the last parameter's value. Entries with the same action but a different
	 * controller, such as getInfo and getOther_Info, are separate server calls.
	 */
	public static final class API {
		// 登录
		public static final String login = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=login";
		// 注册
		public static final String signup = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=signup";
		// 第三方注册
		public static final String thirdSignup = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=thirdSignup";
		// 忘记密码
		public static final String forgetPwd = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=forgetPwd";
		// 获取验证码
		public static final String SmsCode = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=SmsCode&a=get";

		// 获取TOKEN API
		public static final String getToken = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Msg&a=getToken";

		// 获取粉丝
		public static final String getFans = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getFans";
		// 获取他人粉丝
		public static final String getFans_other = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getFans&other=";
		// 获取偶像
		public static final String getIdols = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getIdols";
		// 获取他人的偶像
		public static final String getIdols_other = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getIdols&other=";
		// 获取用户信息
		public static final String getInfo = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getInfo";
		// 添加偶像
		public static final String addIdol = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=addIdol";
		// 删除偶像
		public static final String deleteIdol = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=deleteIdol";
		// 添加作品API
		public static final String publishNews = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=spublishNews";
		// 修改个人信息API
		public static final String alterInfo = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=alterInfo";
		// 新闻API
		public static final String news = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=";
		// 获取个人作品
		public static final String getNews = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=getNewsByUser";
		// 获取个人转播作品
		public static final String getrelaysByUser = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=relaysByUser";
		// 浏览新闻API
		public static final String browseNews = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=browseNews";
		// 删除新闻API
		public static final String deleteNews = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=deleteNews";
		// 修改背景API
		public static final String alterBackground = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=alterBackground";
		// 修改密码API
		public static final String alterPwd = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=alterPwd";
		// 他人的作品API
		public static final String getOther_News = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=originalsByUser";
		// 他人信息API
		public static final String getOther_Info = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Relation&a=getInfo";
		// 评论 API
		public static final String makeComment = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeComment&type=news";
		// 获取新闻评论API
		public static final String comments = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=comments";
		// 获取新闻转发API
		public static final String relays = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=relays";
		// 新闻详情api
		public static final String detail = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=News&a=detail";
		// 取消赞API
		public static final String cancelAgree = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unlike&type=news";
		// 点赞API
		public static final String makeAgree = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=like&type=news";
		// 收藏作品API
		public static final String collect = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=Collect&type=news";
		// 取消收藏作品API
		public static final String unCollect = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=unCollect&type=news";
		// 用户搜索API
		public static final String Search_nser = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=user";
		// 获取收藏API
		public static final String getCollections = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getCollections";
		// 转发API
		public static final String makeRelay = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=makeRelay&type=news";
		// 获取提醒
		public static final String getNotify = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=User&a=getNotify&type=";
		// 热门用户API
		public static final String user = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=user&offset=";
		// 热门新闻API
		public static final String remen_news = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=news";
		// 热门摄影师API
		public static final String camerist = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=camerist&offset=";
		// 热门模特API
		public static final String model = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Rank&a=model&offset=";
		// 搜索新闻API
		public static final String Search_news = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Search&a=news";
		// 身份认证API
		public static final String identity = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Admin&c=Identity&a=identity";

	}

	// 一些公共调用地址
	public static final class URL {
		// 新闻详情网址
		public static final String wangzhi = "http://api.sample-app.example/thinkphp_3/0.1031.php?m=Home&c=News&a=detail&id=";
		// 欢迎页面url
		public static final String huanying = "http://tool.sample-app.example/advertisement.jpg";
		// 图片公共地址
		public static final String personal_icon = "http://photo.sample-app.example/";
		// 应用图标
		public static final String tubiao = "http://203.0.113.10/temp/FC_icon.png";

	}
}
