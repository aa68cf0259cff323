/*
 * Holds the endpoint addresses of the shop's HTTP API as public static String constants, with no
 * methods or state. Every address starts with the prefix held in HomePageUrl, followed by a
 * resource path. Addresses that end in a slash after a key such as id/, page/, order_id/, cid/,
 * address_id/ or keywords/ are prefixes shaped for a value to be appended, e.g. appending 2 to
 * NonPayOrder gives an address ending in page/2. productsImageDetail and ProductsDetailUrl hold
 * the same string, so both reach one endpoint. ImageService inherits all of these constants.
 */
package com.torridex.prj_erke.service;

/**
 * 网络请求字符串
 */
public class IService {

	// 分类
	public static final String classfiyUrl = "http://shop.example/api/App/Category/";
	// 首页
	public static final String HomeUrl = "http://shop.example/api/App/Home";
	// 产品图片详情
	public static final String productsImageDetail = "http://shop.example/api/App/Goods/id/";
	// 产品列表详细信息
	public static final String ProductsDetailUrl = "http://shop.example/api/App/Goods/id/";
	
	/**登录**/
	public static final String LoginUrl = "http://shop.example/api/App/Login";
	//第三方登录
	public static final String ThirdPartyLoginUrl = "http://shop.example/api/App/Oathlogin";
	// 注册
	public static final String RegisterUrl = "http://shop.example/api/App/Register";
	/** 个人主页 **/
	public static final String userLoginInfo = "http://shop.example/api/App/User/act/index";
	// 用户信息
	public static final String userInfo = "http://shop.example/api/App/User/act/info";
	// 代付款订单
	public static final String NonPayOrder = "http://shop.example/api/App/Order/act/unpaid_order/order/DESC/page/";

	// 用户编辑
	public static final String userEdit = "http://shop.example/api/App/User/act/edit";
	// 是否登录
	public static final String IsLogin = "http://shop.example/api/App/Islogin";
	/**
	 * A complete address with no trailing key, so it is used as is, unlike the paged order
	 * prefixes; it sits with LoginUrl and IsLogin among the account addresses.
	 */
	public static final String LogOut = "http://shop.example/api/App/Logout";
	
	
	// 发表评论
	public static final String ToComment = "http://shop.example/api/App/Add_comment";

	// 显示用户评论
	public static final String UserComment = "http://shop.example/api/App/Comment/id/";

	// 搜索
	public static final String Search = "http://shop.example/api/App/Search/keywords/";
	
	// 代发货
	public static final String DistributionOrder = "http://shop.example/api/App/Order/act/distribution_order/order/DESC/page/";
	
	// 已完成
	public static final String AchieveOrder = "http://shop.example/api/App/Order/act/achieve_order/order/DESC/page/";
	
	// 无效订单
	public static final String NullityOrder = "http://shop.example/api/App/Order/act/nullity_order/order/DESC/page/";
		
	// 个人中心余额接口
	public static final String BalanceCenter = "http://shop.example/api/App/Consult";
	
	// 展示购物车
	public static final String ShowShopCar = "http://shop.example/api/App/Cart";
	// 订单详情
	public static final String OrderDetail = "http://shop.example/api/App/Order/act/order_info/order_id/";
	
	//	版本检测
	public static final String Versions = "http://shop.example/api/App/Versions";

	// 用户意见
	public static final String UserFeedBack = "http://shop.example/api/App/Addmessage";

	// 修改密码
	public static final String alterPassword = "http://shop.example/api/App/User/act/update";

	// 取回密码
	public static final String GetPassword = "http://shop.example/api/App/User/act/get_pass";

	// 添加地址
	public static final String AddAddress = "http://shop.example/api/App/User/act/add_addr";
	//修改为默认地址
	public static final String DefaultAddress =  "http://shop.example/api/App/User/act/update-user-default";

	// 获取地址
	public static final String GetAddress = "http://shop.example/api/App/User/act/gaddress";
	
	// 省市县
	public static final String ChinaRegion = "http://shop.example/api/App/Region";

	// 删除地址
	public static final String DeleteAddress = "http://shop.example/api/App/User/act/del_addr";
	// 获取默认地址
	public static final String GetDefaultAddress = "http://shop.example/api/App/User/act/get_def_addr";

	
	// 修改所选地址
	public static final String GetEditAddress = "http://shop.example/api/App/User/act/edit-address/address_id/";

	// 更新指定地址
	public static final String EditAddress = "http://shop.example/api/App/User/act/update-address";
	
//	购物车中商品数量
	public static final String ShopCarAddAndReduce = "http://shop.example/api/App/Updatecart";
	// 商城数据
	public static final String HomePageUrl = "http://shop.example/api/App/";
	// 收藏列表
	public static final String CollectionList = "http://shop.example/api/App/User/act/collec_list";

	// 删除收藏
	public static final String DeleteCollection = "http://shop.example/api/App/User/act/del_collec/cid/";
	
	// 添加收藏
	public static final String AddCollection = "http://shop.example/api/App/User/act/add_collec/id/";
	// 购物车添加商品
	public static final String AddShopCar = "http://shop.example/api/App/Addtocart";

	// 删除购物车
	public static final String DeleteShopCarPro = "http://shop.example/api/App/Delcart/id/";

	// 生成订单
	public static final String Purchase = "http://shop.example/api/App/Purchase";
	
	// 提交订单
	public static final String SubmmitOrder = "http://shop.example/api/App/User/act/insert_order";
}
