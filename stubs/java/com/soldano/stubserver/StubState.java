// Part of the stand-in server for the app's remote API: the state in memory (seeded from
// seed.json, then changed only by requests) and the work of every endpoint.
package com.soldano.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.soldano.medicineplus.networkservice.model.AddOrder;
import com.soldano.medicineplus.networkservice.model.AddOrderDetail;
import com.soldano.medicineplus.networkservice.model.Address;
import com.soldano.medicineplus.networkservice.model.AddressResult;
import com.soldano.medicineplus.networkservice.model.Banner;
import com.soldano.medicineplus.networkservice.model.Collection;
import com.soldano.medicineplus.networkservice.model.CollectionResult;
import com.soldano.medicineplus.networkservice.model.Consumer;
import com.soldano.medicineplus.networkservice.model.CourseDetail;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;
import com.soldano.medicineplus.networkservice.model.CustomerOrderDetail;
import com.soldano.medicineplus.networkservice.model.CustomerOrderResult;
import com.soldano.medicineplus.networkservice.model.ExamPaper;
import com.soldano.medicineplus.networkservice.model.FreeExperience;
import com.soldano.medicineplus.networkservice.model.FreeExperienceResult;
import com.soldano.medicineplus.networkservice.model.News;
import com.soldano.medicineplus.networkservice.model.NewsDetail;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.medicineplus.networkservice.model.Paging;
import com.soldano.medicineplus.networkservice.model.Recharge;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.networkservice.model.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 替身服务器的数据与接口处理。方法返回 String（原样作为 Data）或要写成 JSON 的对象；拒绝时抛 Refusal。
 */
class StubState {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** 拒绝：服务器自己的返回码与说明 */
	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** seed.json 的结构 */
	static class Seed {
		List<SeedNews> News;
		Map<String, List<Banner>> Pictures;
		List<CourseWare> CourseWares;
		List<String> FreeCourseWares;
		List<SeedPacket> Packets;
		List<ExamPaper> Papers;
		Map<String, VersionInfo> Versions;
	}

	static class SeedNews {
		int ItemID;
		String NewsType, Title, Source, NewsContent, APPSmallImgPath, APPBigImgPath;
		boolean Headline;
		double AgeDays;
		long created;
	}

	static class SeedPacket {
		String KJBCode, KJBName, APPPicUrl, Introduction, Memo, KJBType;
		double Amount;
		int Category;
		double AgeDays;
		List<String> CourseWares;
	}

	/** 课程包及其服务器端属性 */
	static class Packet {
		CoursePacket packet;
		int category;
		long created;
	}

	/** 账户：资料、密码、余额及名下记录 */
	static class Account {
		User user = new User();
		String pwd;
		BigDecimal balance = BigDecimal.ZERO;
		List<Address> addresses = new ArrayList<Address>();
		List<Favorite> favorites = new ArrayList<Favorite>();
		List<Consumer> consumers = new ArrayList<Consumer>();
		List<Recharge> recharges = new ArrayList<Recharge>();
	}

	/** 收藏：类型 1 视频 2 试题 3 图书 4 新闻 */
	static class Favorite {
		int type;
		Collection row = new Collection();
		String remark;
		int sourcePlat;
	}

	static class Card {
		double amount;
		boolean used;
	}

	static class Feedback {
		String account, title, contents, platCode, remark;
		long time;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<SeedNews> news = new ArrayList<SeedNews>();
	private final Map<String, List<Banner>> pictures;
	private final Map<String, CourseWare> courseWares = new LinkedHashMap<String, CourseWare>();
	private final List<String> freeCourseWares;
	private final List<Packet> packets = new ArrayList<Packet>();
	private final Map<String, ExamPaper> papers = new HashMap<String, ExamPaper>();
	private final Map<String, VersionInfo> versions;
	private final Map<String, Card> cards = new HashMap<String, Card>();
	private final List<CustomerOrder> orders = new ArrayList<CustomerOrder>();
	private final List<Feedback> feedbacks = new ArrayList<Feedback>();

	private int userSeq = 1001;
	private int addressSeq = 1;
	private int collectionSeq = 1;
	private int orderSeq = 1;
	private int detailSeq = 1;
	private int recordSeq = 1;

	StubState(File seedFile) throws IOException {
		Seed seed;
		Reader reader = new InputStreamReader(new FileInputStream(seedFile), "UTF-8");
		try {
			seed = new Gson().fromJson(reader, Seed.class);
		} finally {
			reader.close();
		}
		long now = System.currentTimeMillis();
		for (SeedNews n : seed.News) {
			n.created = now - (long) (n.AgeDays * DAY);
			news.add(n);
		}
		// 新的在前
		Collections.sort(news, new Comparator<SeedNews>() {
			@Override
			public int compare(SeedNews a, SeedNews b) {
				return Long.compare(b.created, a.created);
			}
		});
		pictures = seed.Pictures;
		for (CourseWare w : seed.CourseWares) {
			courseWares.put(w.KJCode, w);
		}
		freeCourseWares = seed.FreeCourseWares;
		int detailId = 1;
		for (SeedPacket s : seed.Packets) {
			Packet p = new Packet();
			p.category = s.Category;
			p.created = now - (long) (s.AgeDays * DAY);
			CoursePacket c = new CoursePacket();
			c.KJBCode = s.KJBCode;
			c.KJBName = s.KJBName;
			c.APPPicUrl = s.APPPicUrl;
			c.Introduction = s.Introduction;
			c.Memo = s.Memo;
			c.KJBType = s.KJBType;
			c.Amount = s.Amount;
			c.CreateTime = date(p.created);
			for (String code : s.CourseWares) {
				CourseWare w = courseWares.get(code);
				CourseDetail d = new CourseDetail();
				d.ItemID = detailId++;
				d.KJBItemID = s.KJBCode;
				d.KJItemID = w.KJCode;
				d.KJName = w.KJName;
				d.KJType = w.kJType;
				d.PicUrl = w.PicUrl;
				c.ListDetails.add(d);
			}
			p.packet = c;
			packets.add(p);
		}
		for (ExamPaper paper : seed.Papers) {
			papers.put(paper.SerialCode, paper);
		}
		versions = seed.Versions;
	}

	// ---------------------------------------------------------------- 测试钩子

	synchronized void addLearningCard(String code, double amount) {
		Card card = new Card();
		card.amount = amount;
		cards.put(code, card);
	}

	synchronized void markOrderPaid(String orderNo) {
		CustomerOrder order = findOrder(orderNo);
		if (order == null) {
			throw new IllegalArgumentException("no order " + orderNo);
		}
		order.State = 1;
		order.PayType = "支付宝";
		order.SuccessPayTime = date(System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- 用户

	synchronized Object doLogin(String a, String s) {
		for (Account acc : accounts.values()) {
			if (a != null && (a.equalsIgnoreCase(acc.user.Mobile) || a.equalsIgnoreCase(acc.user.Email))
					&& acc.pwd.equals(s)) {
				return acc.user.ItemID;
			}
		}
		throw new Refusal(-2, "帐号或密码错误");
	}

	synchronized Object doRegister(JsonObject b) {
		String mobile = str(b, "Mobile");
		String email = str(b, "Email");
		String pwd = str(b, "Pwd");
		if (isEmpty(mobile) == isEmpty(email)) {
			throw new Refusal(-4, "请填写手机号或邮箱");
		}
		if (isEmpty(pwd)) {
			throw new Refusal(-4, "密码不能为空");
		}
		String login = isEmpty(mobile) ? email : mobile;
		if (loginTaken(login, null)) {
			throw new Refusal(-1, "注册失败，已存在该手机号或邮箱");
		}
		Account acc = new Account();
		acc.user.ItemID = String.valueOf(userSeq++);
		acc.user.Mobile = isEmpty(mobile) ? null : mobile;
		acc.user.Email = isEmpty(email) ? null : email;
		acc.user.Province = str(b, "Province");
		acc.pwd = pwd;
		accounts.put(acc.user.ItemID, acc);
		return acc.user.ItemID;
	}

	synchronized Object editUserInfo(JsonObject b) {
		User u = account(str(b, "ItemID")).user;
		String mobile = str(b, "Mobile");
		if (mobile != null && loginTaken(mobile, u)) {
			throw new Refusal(-1, "手机号已被使用");
		}
		String v;
		if ((v = str(b, "AccountName")) != null) u.AccountName = v;
		if ((v = str(b, "UserName")) != null) u.UserName = v;
		if ((v = str(b, "Sex")) != null) u.Sex = toInt(v);
		if ((v = str(b, "PlaceOrigin")) != null) u.PlaceOrigin = v;
		if ((v = str(b, "Nation")) != null) u.Nation = v;
		if ((v = str(b, "Birthday")) != null) {
			// yyyy-M-d 或 yyyy-MM-dd，无法解析的文字不予理会
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
			f.setLenient(false);
			f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(v, pos);
			if (d != null && pos.getIndex() == v.length()) {
				u.Birthday = date(d.getTime());
			}
		}
		if ((v = str(b, "Province")) != null) u.Province = v;
		if ((v = str(b, "City")) != null) u.City = v;
		if ((v = str(b, "County")) != null) u.County = v;
		if (mobile != null) u.Mobile = mobile;
		if ((v = str(b, "Address")) != null) u.Address = v;
		if ((v = str(b, "ZipCode")) != null) u.ZipCode = toInt(v);
		if ((v = str(b, "Hospital")) != null) u.Hospital = v;
		if ((v = str(b, "Professional")) != null) u.Professional = v;
		if ((v = str(b, "JobTitle")) != null) u.JobTitle = v;
		if ((v = str(b, "AdministrativePost")) != null) u.AdministrativePost = v;
		if ((v = str(b, "GraduationSchool")) != null) u.GraduationSchool = v;
		if ((v = str(b, "HighestDegree")) != null) u.HighestDegree = v;
		if ((v = str(b, "CardType")) != null) u.CardType = v;
		if ((v = str(b, "IdCard")) != null) u.IdCard = v;
		if ((v = str(b, "PhysicianQualification")) != null) u.PhysicianQualification = v;
		if ((v = str(b, "PracticingDoctors")) != null) u.PracticingDoctors = v;
		if ((v = str(b, "WorkLong")) != null) u.WorkLong = toInt(v);
		return "1";
	}

	synchronized Object searchUserInfo(String itemId) {
		return account(itemId).user;
	}

	synchronized Object userChangePassword(String userId, String oldPassword, String newPassword) {
		Account acc = account(userId);
		if (!acc.pwd.equals(oldPassword)) {
			throw new Refusal(-3, "原密码错误");
		}
		acc.pwd = newPassword;
		return "1";
	}

	// ---------------------------------------------------------------- 余额、学习卡、记录

	synchronized Object getAccountVirtual(String userId) {
		return account(userId).balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	synchronized Object addLearnCard(JsonObject b) {
		Account acc = account(str(b, "Account"));
		if (!acc.pwd.equals(str(b, "PWD"))) {
			throw new Refusal(-10, "密码错误");
		}
		String code = str(b, "XXKCode");
		Card card = code == null ? null : cards.get(code);
		if (card == null) {
			throw new Refusal(-6, "学习卡不存在");
		}
		if (card.used) {
			throw new Refusal(-5, "学习卡已使用");
		}
		card.used = true;
		acc.balance = acc.balance.add(BigDecimal.valueOf(card.amount));
		Recharge r = new Recharge();
		r.ItemID = String.valueOf(recordSeq++);
		r.Account = acc.user.ItemID;
		r.CarID = code;
		r.Amount = card.amount;
		r.CreateTime = date(System.currentTimeMillis());
		acc.recharges.add(r);
		return "1";
	}

	synchronized Object getRechargeList(String userId) {
		Account acc = account(userId);
		if (acc.recharges.isEmpty()) {
			throw new Refusal(-2, "账户下没有充值记录");
		}
		return reversed(acc.recharges);
	}

	synchronized Object getConsumerList(String userId) {
		Account acc = account(userId);
		if (acc.consumers.isEmpty()) {
			throw new Refusal(-2, "账户下没有消费记录");
		}
		return reversed(acc.consumers);
	}

	// ---------------------------------------------------------------- 课程包、课件、试卷

	synchronized Object getCoursePacket(String pageSize, String pageIndex, String category,
			String releaseTime, String orderField) {
		long now = System.currentTimeMillis();
		List<Packet> list = new ArrayList<Packet>();
		for (Packet p : packets) {
			if (category != null && !category.equals(String.valueOf(p.category))) {
				continue;
			}
			if (releaseTime != null && p.created < now - toInt(releaseTime) * DAY) {
				continue;
			}
			list.add(p);
		}
		// 1 按课件数（多的在前），否则按时间（新的在前）
		final boolean bySize = "1".equals(orderField);
		Collections.sort(list, new Comparator<Packet>() {
			@Override
			public int compare(Packet a, Packet b) {
				if (bySize && a.packet.ListDetails.size() != b.packet.ListDetails.size()) {
					return b.packet.ListDetails.size() - a.packet.ListDetails.size();
				}
				return Long.compare(b.created, a.created);
			}
		});
		List<CoursePacket> all = new ArrayList<CoursePacket>();
		for (Packet p : list) {
			all.add(p.packet);
		}
		// 没有符合条件的课程包时数据为 null（应用提示"选择的条件下没有课程包"）
		if (all.isEmpty()) {
			return "null";
		}
		CoursePacketResult r = new CoursePacketResult();
		r.ListKJB = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	synchronized Object getCourseWare(String courseCode) {
		CourseWare w = courseCode == null ? null : courseWares.get(courseCode);
		if (w == null) {
			throw new Refusal(-2, "课件不存在");
		}
		List<CourseWare> list = new ArrayList<CourseWare>();
		list.add(w);
		return list;
	}

	synchronized Object getExamPaper(String paperCode) {
		ExamPaper paper = paperCode == null ? null : papers.get(paperCode);
		if (paper == null) {
			throw new Refusal(-2, "试卷不存在");
		}
		List<ExamPaper> list = new ArrayList<ExamPaper>();
		list.add(paper);
		return list;
	}

	synchronized Object getFreeCoursewareList(String pageSize, String pageIndex) {
		List<FreeExperience> all = new ArrayList<FreeExperience>();
		for (String code : freeCourseWares) {
			CourseWare w = courseWares.get(code);
			FreeExperience f = new FreeExperience();
			f.ItemID = w.ItemID;
			f.KJCode = w.KJCode;
			f.KJName = w.KJName;
			f.Introduction = w.Introduction;
			f.PicUrl = w.PicUrl;
			f.AppCoursePath = w.AppCoursePath;
			all.add(f);
		}
		FreeExperienceResult r = new FreeExperienceResult();
		r.ListFreeKJ = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	synchronized Object getBuyCoursePacket(String userId, String pageSize, String pageIndex) {
		Account acc = account(userId);
		Set<String> codes = new LinkedHashSet<String>();
		for (CustomerOrder o : reversed(orders)) {
			if (o.Account.equals(acc.user.ItemID) && o.State == 1) {
				for (CustomerOrderDetail d : o.ListDetails) {
					codes.add(d.ProductItemID);
				}
			}
		}
		List<CoursePacket> all = new ArrayList<CoursePacket>();
		for (String code : codes) {
			all.add(findPacket(code).packet);
		}
		// 没有已购课程包时数据为 null（应用提示"您还没有购买的课程"）
		if (all.isEmpty()) {
			return "null";
		}
		CoursePacketResult r = new CoursePacketResult();
		r.ListKJB = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	// ---------------------------------------------------------------- 新闻、图片、版本

	synchronized Object getNews(String newsType, String pageSize, String pageIndex) {
		NewsResult r = new NewsResult();
		r.NewsType = newsType;
		List<News> all = new ArrayList<News>();
		for (SeedNews n : news) {
			if (!n.NewsType.equalsIgnoreCase(newsType)) {
				continue;
			}
			News item = new News();
			item.ItemID = n.ItemID;
			item.Title = n.Title;
			item.CreateTime = date(n.created);
			item.APPSmallImgPath = n.APPSmallImgPath;
			all.add(item);
			if (n.Headline && r.NewFadeOutInfo.ItemID == 0) {
				r.NewFadeOutInfo.ItemID = n.ItemID;
				r.NewFadeOutInfo.NewName = n.Title;
				r.NewFadeOutInfo.APPBigImgPath = n.APPBigImgPath;
			}
		}
		r.ListNews = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	synchronized Object getNewsDetail(String newsId) {
		SeedNews n = findNews(toInt(newsId));
		if (n == null) {
			throw new Refusal(-2, "新闻不存在");
		}
		NewsDetail d = new NewsDetail();
		d.ItemID = n.ItemID;
		d.Title = n.Title;
		d.CreateTime = date(n.created);
		d.Source = n.Source;
		d.NewsContent = n.NewsContent;
		d.APPBigImgPath = n.APPBigImgPath;
		List<NewsDetail> list = new ArrayList<NewsDetail>();
		list.add(d);
		return list;
	}

	synchronized Object getPictures(String pType) {
		List<Banner> list = pType == null ? null : pictures.get(pType);
		return list == null ? new ArrayList<Banner>() : list;
	}

	synchronized Object getLastVersion(String systemType) {
		VersionInfo v = systemType == null ? null : versions.get(systemType);
		if (v == null) {
			throw new Refusal(-2, "没有该系统的版本信息");
		}
		return v;
	}

	// ---------------------------------------------------------------- 收藏

	synchronized Object addCollection(JsonObject b) {
		Account acc = account(str(b, "UserID"));
		int type = toInt(str(b, "ProductType"));
		String productId = str(b, "ProductID");
		for (Favorite f : acc.favorites) {
			if (f.type == type && f.row.ProductID.equals(productId)) {
				return String.valueOf(f.row.ItemID);
			}
		}
		Favorite f = new Favorite();
		if (type >= 1 && type <= 3) {
			CourseWare w = productId == null ? null : courseWares.get(productId);
			if (w == null) {
				throw new Refusal(-2, "收藏的内容不存在");
			}
			f.row.KJCode = productId;
			f.row.CollectionTitle = w.KJName;
			f.row.Introduction = w.Introduction;
			f.row.PicUrl = w.PicUrl;
		} else if (type == 4) {
			SeedNews n = productId != null && productId.matches("\\d{1,9}") ? findNews(Integer.parseInt(productId)) : null;
			if (n == null) {
				throw new Refusal(-2, "收藏的内容不存在");
			}
			f.row.CollectionTitle = n.Title;
			f.row.Introduction = n.Source;
			f.row.PicUrl = n.APPSmallImgPath;
		} else {
			throw new Refusal(-4, "参数错误");
		}
		f.type = type;
		f.row.ItemID = collectionSeq++;
		f.row.ProductID = productId;
		f.remark = str(b, "Remark");
		f.sourcePlat = toInt(str(b, "SourcePlat"));
		acc.favorites.add(f);
		return String.valueOf(f.row.ItemID);
	}

	synchronized Object getCollectionList(String userId, String productType, String pageSize, String pageIndex) {
		Account acc = account(userId);
		int type = toInt(productType);
		List<Collection> all = new ArrayList<Collection>();
		for (Favorite f : reversed(acc.favorites)) {
			if (f.type == type) {
				all.add(f.row);
			}
		}
		CollectionResult r = new CollectionResult();
		r.ProductType = type;
		r.ListCollection = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	synchronized Object delCollection(String userId, String itemId) {
		Account acc = account(userId);
		int id = toInt(itemId);
		for (Favorite f : acc.favorites) {
			if (f.row.ItemID == id) {
				acc.favorites.remove(f);
				return "1";
			}
		}
		throw new Refusal(-2, "收藏不存在");
	}

	// ---------------------------------------------------------------- 收货地址

	synchronized Object addAddress(JsonObject b) {
		Account acc = account(str(b, "UserID"));
		Address a = new Address();
		a.ItemID = addressSeq++;
		fillAddress(a, b);
		a.IsDefault = acc.addresses.isEmpty() ? 1 : 0;
		acc.addresses.add(a);
		return String.valueOf(a.ItemID);
	}

	synchronized Object getAddressDetail(String userId, String itemId) {
		return findAddress(account(userId), toInt(itemId));
	}

	synchronized Object editAddress(String userId, JsonObject b) {
		fillAddress(findAddress(account(userId), toInt(str(b, "ItemID"))), b);
		return "1";
	}

	synchronized Object delAddress(String userId, String itemId) {
		Account acc = account(userId);
		Address a = findAddress(acc, toInt(itemId));
		acc.addresses.remove(a);
		if (a.IsDefault == 1 && !acc.addresses.isEmpty()) {
			acc.addresses.get(0).IsDefault = 1;
		}
		return "1";
	}

	synchronized Object getAddressList(String userId, String pageSize, String pageIndex) {
		Account acc = account(userId);
		List<Address> all = new ArrayList<Address>();
		for (Address a : acc.addresses) {
			if (a.IsDefault == 1) {
				all.add(0, a);
			} else {
				all.add(a);
			}
		}
		AddressResult r = new AddressResult();
		r.ListAddress = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	synchronized Object defaultAddress(String userId, String itemId) {
		Account acc = account(userId);
		Address chosen = findAddress(acc, toInt(itemId));
		for (Address a : acc.addresses) {
			a.IsDefault = a == chosen ? 1 : 0;
		}
		return "1";
	}

	// ---------------------------------------------------------------- 订单与支付

	synchronized Object addOrder(String body) {
		AddOrder req;
		try {
			req = new Gson().fromJson(body, AddOrder.class);
		} catch (JsonParseException e) {
			throw new Refusal(-4, "参数错误");
		}
		Account acc = account(req.Account);
		if (req.listDetails == null || req.listDetails.isEmpty()) {
			throw new Refusal(-4, "订单中没有课程包");
		}
		for (AddOrderDetail d : req.listDetails) {
			if (d == null) {
				throw new Refusal(-4, "参数错误");
			}
			if (findPacket(d.ProductItemID) == null) {
				throw new Refusal(-2, "课程包不存在");
			}
		}
		long now = System.currentTimeMillis();
		CustomerOrder o = new CustomerOrder();
		o.ItemID = orderSeq++;
		o.Account = acc.user.ItemID;
		o.CustomerOrder = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now))
				+ String.format(Locale.US, "%04d", o.ItemID);
		o.CreateTime = date(now);
		BigDecimal total = BigDecimal.ZERO;
		for (AddOrderDetail d : req.listDetails) {
			CoursePacket p = findPacket(d.ProductItemID).packet;
			CustomerOrderDetail od = new CustomerOrderDetail();
			od.ItemID = detailSeq++;
			od.CustomerOrder = o.CustomerOrder;
			od.Account1 = d.Account1 == null ? "" : d.Account1;
			od.Account = acc.user.ItemID;
			od.ProductName = p.KJBName;
			od.ProductPrice = p.Amount;
			od.ProductNumber = d.ProductNumber;
			od.ProductItemID = p.KJBCode;
			od.ProductType = d.ProductType == null ? "" : d.ProductType;
			od.CreateTime = o.CreateTime;
			od.APPPicUrl = p.APPPicUrl;
			o.ListDetails.add(od);
			total = total.add(BigDecimal.valueOf(p.Amount).multiply(BigDecimal.valueOf(d.ProductNumber)));
		}
		o.Totalfee = total.doubleValue();
		orders.add(o);
		return o.CustomerOrder;
	}

	synchronized Object getOrderDetail(String userId, String itemId) {
		Account acc = account(userId);
		int id = toInt(itemId);
		for (CustomerOrder o : orders) {
			if (o.ItemID == id && o.Account.equals(acc.user.ItemID)) {
				return o;
			}
		}
		throw new Refusal(-2, "订单不存在");
	}

	synchronized Object getOrderList(String userId, String pageSize, String pageIndex) {
		Account acc = account(userId);
		List<CustomerOrder> all = new ArrayList<CustomerOrder>();
		for (CustomerOrder o : reversed(orders)) {
			if (o.Account.equals(acc.user.ItemID)) {
				all.add(o);
			}
		}
		CustomerOrderResult r = new CustomerOrderResult();
		r.ListOrder = page(all, r.Paging, pageSize, pageIndex);
		return r;
	}

	synchronized Object delOrder(String userId, String orderNo) {
		CustomerOrder o = ownOrder(account(userId), orderNo);
		if (o.State != 0) {
			throw new Refusal(-5, "订单已支付，不能删除");
		}
		orders.remove(o);
		return "1";
	}

	synchronized Object doVirtualPay(String orderNo, String accountId, String pwd) {
		Account acc = account(accountId);
		CustomerOrder o = ownOrder(acc, orderNo);
		if (o.State != 0) {
			throw new Refusal(-5, "订单已支付");
		}
		if (!acc.pwd.equals(pwd)) {
			throw new Refusal(-3, "密码错误");
		}
		BigDecimal fee = BigDecimal.valueOf(o.Totalfee);
		if (acc.balance.compareTo(fee) < 0) {
			throw new Refusal(-6, "账户余额不足");
		}
		long now = System.currentTimeMillis();
		acc.balance = acc.balance.subtract(fee);
		o.State = 1;
		o.PayType = "余额";
		o.SuccessPayTime = date(now);
		for (CustomerOrderDetail d : o.ListDetails) {
			Consumer c = new Consumer();
			c.ItemID = String.valueOf(recordSeq++);
			c.Account = acc.user.ItemID;
			c.KJBName = d.ProductName;
			c.Amount = BigDecimal.valueOf(d.ProductPrice).multiply(BigDecimal.valueOf(d.ProductNumber)).doubleValue();
			c.CustomerOrder = o.CustomerOrder;
			c.CreateTime = date(now);
			acc.consumers.add(c);
		}
		return "1";
	}

	/** 已支付的订单中有该课程包才算已购买；否则以 0 拒绝 */
	synchronized Object exitsKJBShopping(String accountId, String kjbId) {
		Account acc = account(accountId);
		for (CustomerOrder o : orders) {
			if (o.Account.equals(acc.user.ItemID) && o.State == 1) {
				for (CustomerOrderDetail d : o.ListDetails) {
					if (d.ProductItemID.equals(kjbId)) {
						return "1";
					}
				}
			}
		}
		throw new Refusal(0, "未购买该课程包");
	}

	// ---------------------------------------------------------------- 意见反馈

	synchronized Object addFeedback(JsonObject b) {
		Account acc = account(str(b, "Account"));
		String contents = str(b, "Contents");
		if (isEmpty(contents)) {
			throw new Refusal(-4, "反馈内容不能为空");
		}
		Feedback f = new Feedback();
		f.account = acc.user.ItemID;
		f.title = str(b, "Title");
		f.contents = contents;
		f.platCode = str(b, "PlatCode");
		f.remark = str(b, "Remark");
		f.time = System.currentTimeMillis();
		feedbacks.add(f);
		return "1";
	}

	// ---------------------------------------------------------------- 工具

	private Account account(String userId) {
		Account acc = userId == null ? null : accounts.get(userId);
		if (acc == null) {
			throw new Refusal(-2, "用户不存在");
		}
		return acc;
	}

	/** 手机号或邮箱是否已被 self 以外的用户使用（不分大小写） */
	private boolean loginTaken(String login, User self) {
		for (Account acc : accounts.values()) {
			if (acc.user != self && (login.equalsIgnoreCase(acc.user.Mobile) || login.equalsIgnoreCase(acc.user.Email))) {
				return true;
			}
		}
		return false;
	}

	private Packet findPacket(String code) {
		for (Packet p : packets) {
			if (p.packet.KJBCode.equals(code)) {
				return p;
			}
		}
		return null;
	}

	private SeedNews findNews(int id) {
		for (SeedNews n : news) {
			if (n.ItemID == id) {
				return n;
			}
		}
		return null;
	}

	private CustomerOrder findOrder(String orderNo) {
		for (CustomerOrder o : orders) {
			if (o.CustomerOrder.equals(orderNo)) {
				return o;
			}
		}
		return null;
	}

	private CustomerOrder ownOrder(Account acc, String orderNo) {
		CustomerOrder o = findOrder(orderNo);
		if (o == null || !o.Account.equals(acc.user.ItemID)) {
			throw new Refusal(-2, "订单不存在");
		}
		return o;
	}

	private static Address findAddress(Account acc, int id) {
		for (Address a : acc.addresses) {
			if (a.ItemID == id) {
				return a;
			}
		}
		throw new Refusal(-2, "地址不存在");
	}

	private static void fillAddress(Address a, JsonObject b) {
		a.ReceivingAddress = text(b, "ReceivingAddress");
		a.Consignee = text(b, "Consignee");
		a.Mobile = text(b, "Mobile");
		a.Zip = text(b, "Zip");
		a.Remark = text(b, "Remark");
		a.Province = text(b, "Province");
		a.City = text(b, "City");
		a.County = text(b, "County");
	}

	/** 分页（PageIndex 从 1 开始），填好 paging */
	private static <T> List<T> page(List<T> all, Paging paging, String pageSize, String pageIndex) {
		int size = toInt(pageSize);
		int index = toInt(pageIndex);
		paging.PageSize = size;
		paging.PageIndex = index;
		paging.RowsCount = all.size();
		paging.PageCount = size > 0 ? (all.size() + size - 1) / size : 0;
		int from = (index - 1) * size;
		if (size <= 0 || index < 1 || from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static <T> List<T> reversed(List<T> list) {
		List<T> r = new ArrayList<T>(list.size());
		for (int i = list.size() - 1; i >= 0; i--) {
			r.add(list.get(i));
		}
		return r;
	}

	/** 日期的传输格式 /Date(毫秒+0800)/ */
	private static String date(long ms) {
		return "/Date(" + ms + "+0800)/";
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new Refusal(-4, "参数错误");
		}
	}

	/** 请求体中的文字；没有或为 null 时返回 null */
	private static String str(JsonObject b, String key) {
		JsonElement e = b.get(key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (!e.isJsonPrimitive()) {
			throw new Refusal(-4, "参数错误");
		}
		return e.getAsString();
	}

	private static String text(JsonObject b, String key) {
		String s = str(b, key);
		return s == null ? "" : s;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
