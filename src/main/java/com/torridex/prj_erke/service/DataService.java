/*
 * Turns the shop server's JSON responses into the app's value objects and plain maps. Each static
 * method builds a URL from an IService constant, fetches or posts through JsonClient, then reads
 * fixed keys into entities from the vo package. Methods do not call one another except for the MD5
 * helper used on passwords. getAdUrl is the one place that writes shared state: it hands the
 * server's session_id to MyApp.setCookie. Failures are not thrown for JSON errors.
 * Entity-returning methods give back an empty or partly filled object, and the status/msg methods
 * return null when the request yields no JSON.
 */
package com.torridex.prj_erke.service;

import com.torridex.prj_erke.util.JsonClient;
import com.torridex.prj_erke.vo.AllOrderEntity;
import com.torridex.prj_erke.vo.AllProductsListItem;
import com.torridex.prj_erke.vo.BalanceCenterEntity;
import com.torridex.prj_erke.vo.CollectionProductItem;
import com.torridex.prj_erke.vo.ColorAndSize;
import com.torridex.prj_erke.vo.HomePageAd;
import com.torridex.prj_erke.vo.OrderDetailEntity;
import com.torridex.prj_erke.vo.OrderEntity;
import com.torridex.prj_erke.vo.OrderProducts;
import com.torridex.prj_erke.vo.PaymentEntity;
import com.torridex.prj_erke.vo.ProductsClassified;
import com.torridex.prj_erke.vo.ProductsDetailEntity;
import com.torridex.prj_erke.vo.RecieverAddress;
import com.torridex.prj_erke.vo.ShippingEntity;
import com.torridex.prj_erke.vo.ShopCarEntity;
import com.torridex.prj_erke.vo.ShopCartProductInfo;
import com.torridex.prj_erke.vo.UserCommentEntity;
import com.torridex.prj_erke.vo.UserCommentListItem;
import com.torridex.prj_erke.vo.UsersInfo;
import com.torridex.prj_erke.vo.UsersLoginInfo;
import com.torridex.prj_erke.vo.product;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless collection of static request-and-parse helpers. Its URL constants are inherited from
 * IService. A JSONException inside a method is printed and swallowed, so callers must check for
 * null maps or unset fields rather than catch errors.
 */
public class DataService extends IService {

	
	/**
	 * 获取首页广告图
	 */
	public static HomePageAd getAdUrl(){
		
		 // The ad object is created before the request so that a missing response still returns a
		 // non-null, empty HomePageAd.
		 HomePageAd ad = new HomePageAd();
		 JSONArray array = null;
		
			
		 // Uses getOBJ rather than getJOBJ, which the other object requests use.
		 JSONObject adObject = JsonClient.getOBJ(IService.HomeUrl);
		  
		  try {
			  if(adObject!=null){
				  
			     // The session id is read first and passed to MyApp.setCookie. If the key is
			     // absent, getString throws before any slide is read, and the ad comes back with
			     // no lists set.
			     String sessionId = adObject.getString("session_id");
			     MyApp.setCookie(sessionId);
			     
				 // The cast assumes "slide" holds an array. Any other type throws
				 // ClassCastException, which the JSONException catch below does not handle.
				 array = (JSONArray) adObject.get("slide");
				
				 List<String> bigadimage = new ArrayList<String>();
				 List<String> liangjieList = new ArrayList<String>();
				 List<String> smallimage = new ArrayList<String>();
			      // Builds two parallel lists indexed by slide. Entry i of bigadimage is the image
			      // and entry i of liangjieList is its link target, taken from "goods" first, then
			      // "search".
			      for(int i =0;i<array.length();i++){
					
			    	  JSONObject obj = array.getJSONObject(i);
			    	  
			    	  bigadimage.add(obj.getString("ad_code"));
			    	  
			    	  if(obj.has("goods")){
			    		  liangjieList.add(obj.getString("goods"));
			    	  }else if(obj.has("search")){
			    		  liangjieList.add(obj.getString("search"));
			    	  }else{
			    		  // An empty string keeps the link list the same length as the image list.
			    		  // For example, three slides where only the first has "goods" give links
			    		  // [goodsValue, "", ""].
			    		  liangjieList.add("");
			    	  }
			    	  
			      }
			      
			      ad.setLiangjieList(liangjieList);
			      ad.setHomeAdBigUrl(bigadimage);
			      
			      
			      // Only the first "topic" entry is used. An empty topic array throws here and
			      // leaves HomeAdSmallUrl unset, although the big-ad lists are already stored.
			      JSONArray smallArray =  adObject.getJSONArray("topic");
			      JSONObject zobject = smallArray.getJSONObject(0);
			      // smallimage is a two-element list rather than a list of images: index 0 is the
			      // image, index 1 the link, with the same goods-then-search-then-empty choice as
			      // the slides.
			      smallimage.add(zobject.getString("ad_code"));
			      
		    	  if(zobject.has("goods")){
		    		  smallimage.add(zobject.getString("goods"));
		    	  }else if(zobject.has("search")){
		    		  smallimage.add(zobject.getString("search"));
		    	  }else{
		    		  smallimage.add("");
		    	  }
		    	  
			      ad.setHomeAdSmallUrl(smallimage);
			      
			
			  }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  
		  return ad;
		
		
	}
	
	/**
	 * 获取全部商品的分类
	 */
	public static List<ProductsClassified> getProductsclassfied(){
		
		// Always returns this list, empty when the request gives no array, so callers never
		// receive null.
		List<ProductsClassified> classList = new ArrayList<ProductsClassified>();
		
		
		 JSONArray  proArray = JsonClient.getArray(IService.classfiyUrl);
		  
		  if(proArray!=null){
			  
			  for(int i=0;i<proArray.length();i++){
				  
				  // The try sits inside the loop, so a malformed category is skipped and the
				  // categories before and after it are still added.
				  try {
					  ProductsClassified productsClassified = new ProductsClassified();
					  
					  JSONObject AjsonObject = proArray.getJSONObject(i);
					  
					  productsClassified.setClassName(AjsonObject.getString("name"));
					  // Despite its key, "cat_id" holds an array of sub-category objects, each
					  // read for its id and name.
					  JSONArray AArray = AjsonObject.getJSONArray("cat_id");
					  
					  List<product> products = new ArrayList<product>();
					  
					  for(int j=0;j<AArray.length();j++){
						  product product = new product();
						  JSONObject IjsonObject = AArray.getJSONObject(j);
						   product.setId(IjsonObject.getString("id"));
						   product.setName(IjsonObject.getString("name"));
						   products.add(product);
					  }
					  
					  productsClassified.setProducts(products);
					  
					  classList.add(productsClassified);
				} catch (Exception e) {
					
					e.printStackTrace();
				  }
			  }
			  
			  return classList;
		  }
		  
		return classList;
	}
	
	/**
	 * 获取商品列表
	 * @param url  
	 * @return ArrayList<AllProductsListItem>  商品列表
	 */
	public static ArrayList<AllProductsListItem> getProductsList(String url){
		
		// Returns an empty list, never null, when the request fails.
		ArrayList<AllProductsListItem> products = new ArrayList<AllProductsListItem>();
		
		 // The argument is appended to a fixed category path on the shop host, so it is expected
		 // to be a category id string rather than a full URL.
		 JSONArray  proArray = JsonClient.getArray("http://shop.example/api/App/Category/id/"+url);
		
		 if(proArray!=null){
			 for(int i=0;i<proArray.length();i++){
				 // Per-item try: one product missing a price key drops only that product.
				 try {
					AllProductsListItem product = new AllProductsListItem();
					JSONObject proObject = proArray.getJSONObject(i);
					
					 product.setProduct_id(proObject.getString("goods_id"));
					 product.setProduct_name(proObject.getString("goods_name"));
					 product.setMarket_price(proObject.getString("market_price"));
					 product.setShop_price(proObject.getString("shop_price"));
					 product.setPromote_price(proObject.getString("promote_price"));
					 product.setProduct_icon(proObject.getString("goods_img"));
					 
					 products.add(product);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			 }
		
			 return products;
		 }
		
		return products;
	}
	
	/**
	 * 按分类id获取商品列表
	 */
	public static ArrayList<AllProductsListItem> getCategoryProductsList(int id){
		
		// Same parsing as getProductsList, but the id is an int joined into the same fixed
		// category path.
		ArrayList<AllProductsListItem> products = new ArrayList<AllProductsListItem>();
		
		 JSONArray  proArray = JsonClient.getArray("http://shop.example/api/App/Category/id/"+id);
		
		 if(proArray!=null){
			 for(int i=0;i<proArray.length();i++){
				 // An item with any of the six keys missing is skipped, and the remaining items
				 // are still returned.
				 try {
					AllProductsListItem product = new AllProductsListItem();
					JSONObject proObject = proArray.getJSONObject(i);
					
					 product.setProduct_id(proObject.getString("goods_id"));
					 product.setProduct_name(proObject.getString("goods_name"));
					 product.setMarket_price(proObject.getString("market_price"));
					 product.setShop_price(proObject.getString("shop_price"));
					 product.setPromote_price(proObject.getString("promote_price"));
					 product.setProduct_icon(proObject.getString("goods_img"));
					 
					 products.add(product);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			 }
		
			 return products;
		 }
		
		return products;
	}
	
	/**
	 * 获取商品详情
	 * @param goods_id 产品的id
	 * @return ProductsDetailEntity
	 */
	public static ProductsDetailEntity getProductsDetail(String goods_id){
		
		// Fields are filled in order inside one try, so a missing key leaves every later field
		// unset while earlier ones stay filled.
		ProductsDetailEntity productDetai = new ProductsDetailEntity();
		 
		 JSONObject proDetaiObject = JsonClient.getJOBJ(IService.ProductsDetailUrl+goods_id);
		 
		 JSONArray specs = null;
		 JSONArray pictures = null;
		 JSONObject goodsInfo = null;
		 
		 try {
			  if(proDetaiObject!=null){
				  
				  // All price and count fields are kept as the server's strings, with no numeric
				  // parsing.
				  goodsInfo = (JSONObject) proDetaiObject.get("goodsinfo");
				  
				  productDetai.setGoods_id(goodsInfo.getString("goods_id"));
				  productDetai.setGoods_name(goodsInfo.getString("goods_name"));
				  productDetai.setGoods_number(goodsInfo.getString("goods_number"));
				  productDetai.setMarket_price(goodsInfo.getString("market_price"));
				  productDetai.setShop_price(goodsInfo.getString("shop_price"));
				  productDetai.setPromote_price(goodsInfo.getString("promote_price"));
				  productDetai.setComment_count(goodsInfo.getString("comment_count"));
				  
				   // The key is spelled "spes" in the response. Group 0 is always read as colours,
				   // and an empty group array throws here, skipping sizes, stock and pictures.
				   specs = (JSONArray) proDetaiObject.get("spes");
				   JSONObject colorObject = (JSONObject)specs.get(0);
				   
				   JSONArray colorArray = (JSONArray)colorObject.get("values");
				   List<ColorAndSize> colorslist = new ArrayList<ColorAndSize>();
				   // Each spec value becomes a ColorAndSize holding the value's id and its display
				   // label.
				   for(int a=0;a<colorArray.length();a++){
					   ColorAndSize color = new ColorAndSize();
					   JSONObject jsonObject = colorArray.getJSONObject(a);
					  color.setId(jsonObject.getString("id"));
					  color.setAttr(jsonObject.getString("label"));
					  colorslist.add(color);
				   }
				   productDetai.setColorList(colorslist);
				   
				   // A product with one specification group (colour only) has no size list.
				   if(specs.length()>1){
					   // Group 1 is taken as sizes. Any groups beyond index 1 are ignored.
					   JSONObject sizeObject = (JSONObject)specs.get(1);
					   JSONArray sizeArray = (JSONArray)sizeObject.get("values");
					   List<ColorAndSize> sizeslist = new ArrayList<ColorAndSize>();
					   for(int b=0;b<sizeArray.length();b++){
						   JSONObject jsonObject = sizeArray.getJSONObject(b);
						   ColorAndSize size = new ColorAndSize();
						   size.setId(jsonObject.getString("id"));
						   size.setAttr(jsonObject.getString("label"));
						   sizeslist.add(size);
					   }
				   
					   productDetai.setSizeList(sizeslist);
				   }
				   
				   
				   
				   // "stock" is an array of arrays. Both levels are flattened into one list of
				   // maps keyed goods_attr and product_number, in row order. For example,
				   // [[a,b],[c]] gives three maps.
				   JSONArray stockArray = proDetaiObject.getJSONArray("stock");
				   
				   List<HashMap<String, String>> listMap = new ArrayList<HashMap<String,String>>();
				   for(int k=0;k<stockArray.length();k++){
					   JSONArray stockRow = stockArray.getJSONArray(k);
					   for(int k1=0;k1<stockRow.length();k1++){
						   HashMap<String, String> map = new HashMap<String, String>();
						   JSONObject stockObject = stockRow.getJSONObject(k1);
						   map.put("goods_attr", stockObject.getString("goods_attr"));
						   map.put("product_number", stockObject.getString("product_number"));
						   listMap.add(map);
					   }
				   }
				   productDetai.setSocktList(listMap);
				   
				   
				  // The pictures array yields two parallel lists: index i of iconUrlList and
				  // bigIconUrlList are the small and large image of the same picture.
				  pictures = (JSONArray) proDetaiObject.get("pictures");
				  
				  List<String> iconUrlList = new ArrayList<String>();
				  List<String> bigIconUrlList = new ArrayList<String>();
				  
				  for(int i=0;i<pictures.length();i++){
					  JSONObject jsonObject = (JSONObject) pictures.get(i);
					  iconUrlList.add(jsonObject.getString("img_url"));
					  bigIconUrlList.add(jsonObject.getString("bimg_url"));
				  }
				  
				  productDetai.setIconUrlList(iconUrlList);
				  productDetai.setBigIconUrlList(bigIconUrlList);
			  }
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		  return productDetai;
	}
	
	/**
	 * 获取商品的商品介绍
	 */
	public static List<String> getProductsImagesList(String id){
		
		// Unlike the other list methods, this returns null, not an empty list, when the request
		// gives no array.
		List<String> imageStrings = null;
		
		  // The product id sits between the productsImageDetail prefix and the fixed "/info/1"
		  // suffix.
		  JSONArray proArray = JsonClient.getArray(IService.productsImageDetail+id+"/info/1");
		  
		  if(proArray!=null){
			  
			  imageStrings = new ArrayList<String>();
			  
			  for(int i=0 ;i<proArray.length();i++){
				  try {
					// Each element must be a string. A non-string element is skipped, so the list
					// can be shorter than the array.
					imageStrings.add(proArray.getString(i));
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			  }
			  
			  return imageStrings;
		  }
		
		return imageStrings;
	}
	
	/**
	 * 获取商品的评论
	 */
	public static UserCommentEntity getCommentList(String id,int page){
		
		// Returned even on failure, so a missing response gives an entity with no comment list and
		// no pager values.
		UserCommentEntity commentEntity = new UserCommentEntity();
		
		 // The page number goes into the path after "/page/". The server's pager values are stored
		 // back as strings.
		 JSONObject  commentObject = JsonClient.getJOBJ(IService.UserComment+id+"/page/"+page);
		 
		 try {
			  if(commentObject!=null){
				  
				  List<UserCommentListItem> userCommentListItems = new ArrayList<UserCommentListItem>();
				  
				  // The "comments" array is read before "pager", so a bad comment entry also
				  // leaves the page fields unset.
				  JSONArray commentArray= (JSONArray) commentObject.get("comments");
				  for(int i=0;i<commentArray.length();i++){
					  UserCommentListItem comment = new UserCommentListItem();
					  
					  JSONObject commObject = commentArray.getJSONObject(i);
					  comment.setUser_from(commObject.getString("username"));
					  comment.setComment_content(commObject.getString("content"));
					  comment.setAdd_time(commObject.getString("add_time"));
					  
					  userCommentListItems.add(comment);
				  }
				  
				  commentEntity.setUserCommentListItems(userCommentListItems);
				  
				  
				  // page and page_count are stored as the server sends them. Comparing them to
				  // decide whether more pages exist is left to the caller.
				  JSONObject commentObjectPage =(JSONObject) commentObject.getJSONObject("pager");
				  commentEntity.setPage_count(commentObjectPage.getString("page_count"));
				  commentEntity.setPage(commentObjectPage.getString("page"));
				  
				  
			  }
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		 
		 return commentEntity;
	}
	
	/**
	 * 用户登陆
	 * @param name 用户名
	 * @param password 用户密码
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> login(String name,String password){
		// The password is sent as its lowercase MD5 hex, never as the plain string. register and
		// alterPassword hash the same way, so stored and submitted values stay comparable.
		Map<String, String> params = new HashMap<String, String>();
		
		  params.put("username", name);
		  params.put("password", getMD5Str(password).trim());
		 // Posted through JsonClient.post, whereas most edit calls in this class use postData.
		 JSONObject ja = JsonClient.post(IService.LoginUrl, params);
		 // Stays null when the post returns no JSON, so callers must null-check before reading
		 // "status".
		 Map<String, Object> logindata = null;
		 if(ja!=null){
			 logindata = new HashMap<String, Object>();
			 try {
				
				// status is stored as a String here. If "msg" is missing, the map keeps only
				// status, because the put for msg throws after status was added.
				logindata.put("status", ja.getString("status"));
				logindata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return logindata;
	}

	
	/**
	 * 获取用户的信息
	 */
	public static UsersLoginInfo getUserLoginInfo(){
		
		// Returns a non-null object even when the request fails, with unset fields in that case.
		UsersLoginInfo user = new UsersLoginInfo();
		
		JSONObject  ja = JsonClient.getJOBJ(IService.userLoginInfo);
			 
		 if(ja!=null){
			 try {
					// Username, integral and surplus are read in that order, so a missing integral
					// also leaves surplus unset.
					user.setUsername(ja.getString("username"));
					user.setIntegral(ja.getString("integral"));
					user.setSurplus(ja.getString("surplus"));
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			 
		 }
		return user;
	}
	
	
	/**
	 * 获取用户个人信息
	 */
	public static UsersInfo getUserInfo(){
		
		// A missing response leaves every field of the returned UsersInfo unset rather than
		// returning null.
		UsersInfo user = new UsersInfo();
		
		JSONObject  ja = JsonClient.getJOBJ(IService.userInfo);
			 
		 if(ja!=null){
			 try {
					// Eleven fields are read in sequence inside one try. The first missing key
					// stops the rest, so for example a missing email leaves email through address
					// unset.
					user.setUser_id(ja.getString("user_id"));
					user.setUser_name(ja.getString("user_name"));
					user.setNickname(ja.getString("nickname"));
					user.setReal_name(ja.getString("real_name"));
					user.setSex(ja.getString("sex"));
					user.setEmail(ja.getString("email"));
					user.setMobile_phone(ja.getString("mobile_phone"));
					user.setProvince(ja.getString("province"));
					user.setCity(ja.getString("city"));
					user.setDistrict(ja.getString("district"));
					user.setAddress(ja.getString("address"));
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			 
		 }
		return user;
	}
	
	/**
	 * 用户个人信息修改
	 * @param params 服务器需要的参数
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> infoEdit(Map<String, String> params ){
		 // The caller builds the whole parameter map. This method only forwards it and reads the
		 // reply.
		 JSONObject ja = JsonClient.postData(IService.userEdit, params);
		 
		 Map<String, Object> registerdata = null;
		 if(ja!=null){
			 registerdata = new HashMap<String, Object>();
			 try {
				
				// ja.get keeps the JSON type, so status may be a Number rather than a String,
				// depending on what the server sends.
				registerdata.put("status", ja.get("status"));
				registerdata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return registerdata;
	}
	

	/**
	 * 注册用户
	 * 
	 */
	public static Map<String, Object> register(String name,String password){
		// Same request shape as login, with an MD5-hashed password, but aimed at the register URL.
		Map<String, String> params = new HashMap<String, String>();
		
		  params.put("username", name);
		  params.put("password", getMD5Str(password).trim());
		 JSONObject ja = JsonClient.post(IService.RegisterUrl, params);
		 Map<String, Object> registerdata = null;
		 if(ja!=null){
			 registerdata = new HashMap<String, Object>();
			 try {
				
				// Both status and msg are stored with ja.get, so either may be a non-String value.
				registerdata.put("status", ja.get("status"));
				registerdata.put("msg", ja.get("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return registerdata;
	}
	
	/**
	 * 修改密码
	 * @param oldpassword 原来的密码
	 * @param newpassword 新的密码
	 * @return Map<String, Object>   返回的服务器的数据
	 */
	public static Map<String, Object> alterPassword(String oldpassword,String newpassword){
		// Both passwords are hashed with the same MD5 helper before posting, so the server only
		// ever sees digests.
		Map<String, String> params = new HashMap<String, String>();
		
		  params.put("old_password", getMD5Str(oldpassword).trim());
		  params.put("new_password", getMD5Str(newpassword).trim());
		 JSONObject ja = JsonClient.postData(IService.alterPassword, params);
		 Map<String, Object> alterdata = null;
		 if(ja!=null){
			 alterdata = new HashMap<String, Object>();
			 try {
				
				// Returns null when postData gives no JSON, and otherwise a map holding the raw
				// status and msg values.
				alterdata.put("status", ja.get("status"));
				alterdata.put("msg", ja.get("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return alterdata;
	}
	
	
	/**
	 * 找回密码
	 */
	public static Map<String, Object> getPassword(String username,String email){
		// Username and email are sent as given, with no hashing, and the reply is read as status
		// plus msg.
		Map<String, String> params = new HashMap<String, String>();
		  params.put("user_name", username);
		  params.put("email", email);
		 JSONObject ja = JsonClient.post(IService.GetPassword,params);
		 Map<String, Object> alterdata = null;
		 if(ja!=null){
			 alterdata = new HashMap<String, Object>();
			 try {
				
				alterdata.put("status", ja.get("status"));
				alterdata.put("msg", ja.get("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return alterdata;
	}
	
	/**
	 * 获取收货人地址
	 * @return ArrayList<RecieverAddress>
	 */
	public static ArrayList<RecieverAddress> getAddressList(){
		 
		// Always returned, empty when the request fails, so list views can bind it directly.
		ArrayList<RecieverAddress> addresses = new ArrayList<RecieverAddress>();
		
		  JSONArray  AddressArray= JsonClient.getArray(IService.GetAddress);
		  
		  if(AddressArray!=null){
			  for(int i=0;i<AddressArray.length();i++){
				  try {
						  RecieverAddress address = new RecieverAddress();
						  JSONObject addObject = AddressArray.getJSONObject(i);
						  
						address.setAddress_id(addObject.getString("address_id"));  

						// The region names are joined with a trailing space after each one. For
						// example, ["North","East"] gives "North East ".
						JSONArray addNameArray = addObject.getJSONArray("address_name");
						String addressstrings = "";
						for(int j=0;j<addNameArray.length();j++){
							
							addressstrings = addressstrings + addNameArray.getString(j)+" ";
							
						}
				
						address.setConsignee(addObject.getString("consignee"));
						address.setEmail(addObject.getString("email"));
						address.setCountry(addObject.getString("country"));
						address.setProvince(addObject.getString("province"));
						address.setCity(addObject.getString("city"));
						address.setDistrict(addObject.getString("district"));
						// address holds the joined regions followed by the street line. For
						// example, "North East " plus "5 Main St" gives "North East 5 Main St".
						// detailAddress keeps only the street line.
						address.setAddress(addressstrings+addObject.getString("address"));
						address.setDetailAddress(addObject.getString("address"));
						address.setZipcode(addObject.getString("zipcode"));
						address.setTel(addObject.getString("tel"));
						address.setMobile(addObject.getString("mobile"));
						
						// An address with any missing key is skipped by the per-item catch, and
						// the others are kept.
						addresses.add(address);
						
					} catch (JSONException e) {
						
					e.printStackTrace();
					}
			  }
			  
			  return addresses;
		  }  
		return addresses;
	} 
	
	/**
	 * 用户地址修改
	 * @param params 服务器所需要的参数
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> AddressEdit(Map<String, String> params){
		 // Forwards the caller's parameter map unchanged and returns null if no JSON comes back.
		 JSONObject ja = JsonClient.postData(IService.EditAddress, params);
		 Map<String, Object> Addressdata = null;
		 if(ja!=null){
			 Addressdata = new HashMap<String, Object>();
			 try {
				
				// status is kept as the raw JSON value while msg is converted with getString.
				Addressdata.put("status", ja.get("status"));
				Addressdata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return Addressdata;
	}
	
	/**
	 * 设置默认地址
	 * @param params 服务器要的数据
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> DefaultAddress(Map<String, String> params){
		 // Same status/msg handling as the other address edits. Only the target URL differs.
		 JSONObject ja = JsonClient.postData(IService.DefaultAddress, params);
		 Map<String, Object> defualtdata = null;
		 if(ja!=null){
			 defualtdata = new HashMap<String, Object>();
			 try {
				
				defualtdata.put("status", ja.get("status"));
				defualtdata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return defualtdata;
	}
	
	
	/**
	 * 删除地址
	 */
	public static Map<String, Object> deleteAddress(Map<String, String> params){
		// The address to delete is identified inside the caller's params, not in the URL.
		JSONObject ja = JsonClient.postData(IService.DeleteAddress, params);
		
		Map<String, Object> deletedata = null;
		 if(ja!=null){
			 deletedata = new HashMap<String, Object>();
			 try {
				
				deletedata.put("status", ja.get("status"));
				deletedata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return deletedata;
	}
	
	
	
	/**
	 * 添加地址
	 */
	public static Map<String, Object> addAddress(Map<String, String> params){
		// Posts the new address fields exactly as the caller built them.
		JSONObject ja = JsonClient.postData(IService.AddAddress, params);
		
		Map<String, Object> adddata = null;
		 if(ja!=null){
			 adddata = new HashMap<String, Object>();
			 try {
				
				adddata.put("status", ja.get("status"));
				adddata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return adddata;
	}
	
	/**
	 * 读取用户收藏的信息
	 * @return List<CollectionProductItem>
	 */
	public static List<CollectionProductItem> getCollectionsInfo(){
		
		// One try wraps the whole loop, so a bad entry ends parsing there and the items read
		// before it are returned.
		List<CollectionProductItem> collectionProductItems = new ArrayList<CollectionProductItem>();
		
		 JSONObject ja = JsonClient.getJOBJ(IService.CollectionList);
		 
		 try {
			  if(ja!=null){
				  // Each collection entry carries both rec_id and goods_id. deleteCollection is
				  // called with an id appended to its URL, and which of the two it expects is not
				  // shown here.
				  JSONArray colleArray = ja.getJSONArray("collection");
				  for(int i=0;i<colleArray.length();i++){
					  CollectionProductItem collection = new CollectionProductItem();
					  JSONObject colleObject = colleArray.getJSONObject(i);
					  collection.setRec_id(colleObject.getString("rec_id"));
					  collection.setGoods_id(colleObject.getString("goods_id"));
					  collection.setGoods_name(colleObject.getString("goods_name"));
					  collection.setMarket_price(colleObject.getString("market_price"));
					  collection.setShop_price(colleObject.getString("shop_price"));
					  collection.setPromote_price(colleObject.getString("promote_price"));
					  // The goods_thumb image URL is stored through setUrl.
					  collection.setUrl(colleObject.getString("goods_thumb"));
					  collectionProductItems.add(collection);
				  }
				  
				  return collectionProductItems;
			  } 
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		 
		
	   return collectionProductItems;
	}
	
	/**
	 * 删除收藏
	 */
	public static Map<String, Object> deleteCollection(String cid){
		 // A GET request with the id appended to the DeleteCollection prefix. Nothing is posted.
		 JSONObject ja = JsonClient.getJOBJ(IService.DeleteCollection+cid);
	  
		 Map<String, Object> deletedata = null;
		 if(ja!=null){
			 deletedata = new HashMap<String, Object>();
			 try {
				
				// Returns null when no JSON arrives, and otherwise the raw status with msg as a
				// String.
				deletedata.put("status", ja.get("status"));
				deletedata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return deletedata;
	}
	
	/**
	 * 加入收藏
	 */
	public static Map<String, Object> addCollection(String id){
		// Adds to collection with a GET whose path ends in the product id.
		JSONObject ja = JsonClient.getJOBJ(IService.AddCollection+id);
		
		Map<String, Object> adddata = null;
		 if(ja!=null){
			 adddata = new HashMap<String, Object>();
			 try {
				
				adddata.put("status", ja.get("status"));
				adddata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return adddata;
	}
	
	/**
	 * 获取订单列表
	 */
	public static AllOrderEntity getOrders(String Url){
		
		// The caller passes the full URL, so paging or status filters are chosen outside this
		// method.
		AllOrderEntity allOrders = new AllOrderEntity();
		
		ArrayList<OrderEntity> orders = new ArrayList<OrderEntity>();
		
            JSONObject ordersObject = JsonClient.getJOBJ(Url);
		 
		  try {
			  if(ordersObject!=null){
				  // Each order's products are read from the "goods_lsit" key, spelled that way in
				  // the response.
				  JSONArray OrderArray = ordersObject.getJSONArray("order_list");
				  for(int i=0;i<OrderArray.length();i++){
					  OrderEntity order = new OrderEntity();
					  JSONObject orderObject = OrderArray.getJSONObject(i);
					  order.setOrder_id(orderObject.getString("order_id"));
					  order.setOrder_sn(orderObject.getString("order_sn"));
					  order.setAdd_time(orderObject.getString("add_time"));
					  order.setTotal_fee(orderObject.getString("total_fee"));
					  order.setOrder_status(orderObject.getString("order_status"));
					  order.setPay_status(orderObject.getString("pay_status"));
					  order.setShipping_status(orderObject.getString("shipping_status"));
					  
					  JSONArray productArray = orderObject.getJSONArray("goods_lsit");
					  List<OrderProducts> products = new ArrayList<OrderProducts>();
					  // Each product row carries its own colour and size strings, copied as sent.
					  for(int j=0;j<productArray.length();j++){
						  
						  OrderProducts product = new OrderProducts();
						  JSONObject productObject = productArray.getJSONObject(j);
						  
						  product.setGoods_name(productObject.getString("goods_name"));
						  product.setGoods_id(productObject.getString("goods_id"));
						  product.setGoods_img(productObject.getString("goods_img"));
						  product.setGoods_number(productObject.getString("goods_number"));
						  product.setGoods_price(productObject.getString("goods_price"));
						  product.setColor(productObject.getString("color"));
						  product.setSize(productObject.getString("size"));
						  
						  products.add(product);
					  
					  }
					  order.setGoods_lsit(products);
					  orders.add(order);
					  
					  // The list is attached inside the loop, each time the same list object. With
					  // an empty order_list, setOrders is never called and the entity keeps its
					  // own default.
					  allOrders.setOrders(orders);
				  }
				   // Pager values are read after all orders. The catch takes any Exception, so a
				   // missing pager still returns the parsed orders without page data.
				   JSONObject orderObject = ordersObject.getJSONObject("pager");
				   allOrders.setPage(orderObject.getString("page"));
				   allOrders.setPage_count(orderObject.getString("page_count"));
				   
				   return allOrders;
			  } 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	   return allOrders;
	}
	
	
	/**
	 * 发表评论
	 */
	public static Map<String, Object> commitComment(Map<String, String> params){
		 // Posts to the same ToComment URL as toComment and returns the same status/msg map.
		 JSONObject ja = JsonClient.postData(IService.ToComment, params);
		 Map<String, Object> commentdata = null;
		 if(ja!=null){
			 commentdata = new HashMap<String, Object>();
			 try {
				
				commentdata.put("status", ja.get("status"));
				commentdata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return commentdata;
	}
	
	/**
	 * 注销
	 */
	public static Map<String, Object> LogOut(){
		 // Logout is a plain GET. The map is null when no JSON comes back.
		 JSONObject ja = JsonClient.getJOBJ(IService.LogOut);
		
		 Map<String, Object> logoutdata = null;
		 if(ja!=null){
			 logoutdata = new HashMap<String, Object>();
			 try {
				
				logoutdata.put("status", ja.get("status"));
				logoutdata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 
		 return logoutdata;
	}
	
	/**
	 * 添加到购物车
	 */
	public static Map<String, Object> addShopCar(Map<String, String> params){
		
		// Two levels of handling: JSON errors leave a partial map, while any other exception from
		// the request resets the map to null.
		Map<String, Object> map = null;
		try {
			
			JSONObject ja = JsonClient.postData(IService.AddShopCar, params);
			
			if(ja!=null){
				 map = new HashMap<String, Object>();
				 try {
					
					map.put("status", ja.get("status"));
					map.put("msg", ja.getString("msg"));
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				 
			 }
		} catch (Exception e) {
			e.printStackTrace();
			// Null here means the request itself failed, the same signal as no response.
			map = null;
		}
		
		return map;
	}
	
	/**
	 * 显示购物车
	 */
	public static ShopCarEntity showShopCar(){
		
		// Returned non-null, with fields unset when the request fails.
		ShopCarEntity shopCar = new ShopCarEntity();
		 JSONObject shopcarObj = JsonClient.getJOBJ(IService.ShowShopCar);
		 
		 if(shopcarObj!=null){
			try {
				
				
					JSONArray shopCarArray =  shopcarObj.getJSONArray("goods_list");
					
					ArrayList<ShopCartProductInfo> productsList = new ArrayList<ShopCartProductInfo>();
				
					// getJSONArray throws rather than returning null, so a missing goods_list goes
					// to the catch and this test passes whenever a list was read.
					if(shopCarArray != null){
						for (int i = 0; i < shopCarArray.length(); i++) {

							ShopCartProductInfo product = new ShopCartProductInfo();
							JSONObject proObject = shopCarArray.getJSONObject(i);

							// rec_id is the cart line's own id, kept apart from the product's
							// goods_id.
							product.setRec_id(proObject.getString("rec_id"));
							product.setId(proObject.getString("goods_id"));
							product.setName(proObject.getString("goods_name"));
							product.setIconUrl(proObject.getString("goods_thumb"));
							product.setCount(proObject.getString("goods_number"));
							product.setPrice(proObject.getString("goods_price"));
							product.setColor(proObject.getString("color"));
							product.setSize(proObject.getString("size"));
							product.setStock(proObject.getString("stock"));

							productsList.add(product);
						}
						shopCar.setProductInfoslists(productsList);
						
						JSONObject totalObject =shopcarObj.getJSONObject("total");
						
						// An empty cart forces the count to "0" regardless of total_num. For
						// example, goods_list [] with total_num "3" still gives "0". Any non-empty
						// list takes total_num as sent.
						if(shopCarArray.toString().equals("[]")){
							shopCar.setTotal_goodscounts("0");
						}else{
							shopCar.setTotal_goodscounts(totalObject.getString("total_num"));
						}
						
						
						// The amount is always taken from goods_amount, even for an empty cart.
						shopCar.setTotal_goosprices(totalObject.getString("goods_amount"));
						
						return shopCar;
						 
					}
					
				} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		 }
		 
		 return shopCar;
	}
	
	/**
	 * 删除购物车商品
	 */
	public static Map<String, Object> deleteShopCar(String proid){
		 // The cart line id is appended to the URL and sent as a GET.
		 JSONObject ja = JsonClient.getJOBJ(IService.DeleteShopCarPro+proid);
		
		 Map<String, Object> deletedata = null;
		 if(ja!=null){
			 deletedata = new HashMap<String, Object>();
			 try {
				
				deletedata.put("status", ja.get("status"));
				deletedata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return deletedata;
	}
	
	/**
	 * 修改购物车商品数量
	 */
	public static Map<String, Object> ModifiedShopCarNumber(Map<String, String> params){
		// The params map carries the line and its new quantity as the server expects them, and
		// this method only reports status and msg.
		JSONObject ja = JsonClient.postData(IService.ShopCarAddAndReduce, params);
		 
		 Map<String, Object> shopCardata = null;
		 if(ja!=null){
			 shopCardata = new HashMap<String, Object>();
			 try {
				
				shopCardata.put("status", ja.get("status"));
				shopCardata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return shopCardata;
	}
	
	/**
	 * 获得结算中心的信息
	 */
	public static BalanceCenterEntity getBalanceCenterInfo(){
		
		// Read in a fixed order: goods, totals, shipping options, payment options. A failure stops
		// the later sections, which stay unset.
		BalanceCenterEntity balance = new BalanceCenterEntity();
		   JSONObject ja = JsonClient.getJOBJ(IService.BalanceCenter);
		   
		   try {
			  if(ja!=null){
				  List<ShopCartProductInfo> productInfos = new ArrayList<ShopCartProductInfo>();
				  
				  JSONArray goodsListArray = ja.getJSONArray("goods_list");
				  for(int i=0;i<goodsListArray.length();i++){
					  
					  ShopCartProductInfo productInfo = new ShopCartProductInfo();
					  JSONObject goodObject = goodsListArray.getJSONObject(i);
					  // Unlike showShopCar, no rec_id or stock is read here, so these items hold
					  // only display fields.
					  productInfo.setIconUrl(goodObject.getString("goods_thumb"));
					  productInfo.setId(goodObject.getString("goods_id"));
					  productInfo.setName(goodObject.getString("goods_name"));
					  productInfo.setPrice(goodObject.getString("goods_price"));
					  productInfo.setCount(goodObject.getString("goods_number"));
					  productInfo.setColor(goodObject.getString("color"));
					  productInfo.setSize(goodObject.getString("size"));
					  
					  productInfos.add(productInfo);
					  
				  }
				  balance.setGoods_list(productInfos);
				  
				  JSONObject totalObject = ja.getJSONObject("total");
				  
				  // Totals map by key: amount to amount_formated, will_get_integral to
				  // formated_goods_price, goods_number to real_goods_count, shipping_fee to
				  // shipping_fee_formated.
				  balance.setAmount_formated(totalObject.getString("amount"));
				  balance.setFormated_goods_price(totalObject.getString("will_get_integral"));
				  balance.setReal_goods_count(totalObject.getString("goods_number"));
				  balance.setShipping_fee_formated(totalObject.getString("shipping_fee"));
				  
				  
				  JSONArray shippingArray = ja.getJSONArray("shipping_list");
				  List<ShippingEntity> shippingEntityLists = new ArrayList<ShippingEntity>();
				  for(int j=0;j<shippingArray.length();j++){
					 JSONObject shippingObject = shippingArray.getJSONObject(j);
					 ShippingEntity shipping = new ShippingEntity();
					 
					 // Each shipping option keeps its id, name and fee string, in the server's
					 // order.
					 shipping.setShipping_id(shippingObject.getString("shipping_id"));
					 shipping.setShipping_name(shippingObject.getString("shipping_name"));
					 shipping.setFormat_shipping_fee(shippingObject.getString("shipping_fee"));
					 
					 shippingEntityLists.add(shipping);
				  }
				  
				  balance.setShipping_list(shippingEntityLists);
				  
				  
				  JSONArray paymentArray = ja.getJSONArray("payment_list");
				  List<PaymentEntity> paymentEntityLists = new ArrayList<PaymentEntity>();
				  for(int k=0;k<paymentArray.length();k++){
					 JSONObject paymentObject = paymentArray.getJSONObject(k);
					 PaymentEntity paymentEntity = new PaymentEntity();
					 
					 // Payment options keep only id and name.
					 paymentEntity.setPay_id(paymentObject.getString("pay_id"));
					 paymentEntity.setPay_name(paymentObject.getString("pay_name"));
					 
					 paymentEntityLists.add(paymentEntity);
				  }
				  
				  balance.setPayment_list(paymentEntityLists);
			  }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		   
		return balance;
	}
	
	
	/**
	 * 发表留言
	 */
	public static Map<String, Object> commitUserFeedBack(Map<String, String> params){
		 // Posts a feedback message and returns null or the status/msg pair, like the other posts.
		 JSONObject ja = JsonClient.postData(IService.UserFeedBack, params);
		 Map<String, Object> commentdata = null;
		 if(ja!=null){
			 commentdata = new HashMap<String, Object>();
			 try {
				
				commentdata.put("status", ja.get("status"));
				commentdata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		 return commentdata;
	}
	
	
	/**
	 * 取得默认地址
	 */
	public static RecieverAddress getDefaultAddress(){
		  
		   // A missing response returns an empty address rather than null.
		   RecieverAddress address = new RecieverAddress();
		   JSONObject ja = JsonClient.getJOBJ(IService.GetDefaultAddress);
		   
		   try {
			  if(ja!=null){
				  address.setAddress_id(ja.getString("address_id"));
				  address.setConsignee(ja.getString("consignee"));
				  address.setTel(ja.getString("tel"));
				  address.setAddress(ja.getString("address"));
				  
				  JSONArray regionArray = ja.getJSONArray("region_name");
				  
				  String region_name ="";
				  for(int i=0;i<regionArray.length();i++){
					  
					  // Regions are joined with a trailing space, for example ["North","East"]
					  // gives "North East ". Here they go into region_name, separate from address.
					  region_name = region_name + regionArray.get(i) + " ";
				  }
				  
				  address.setRegion_name(region_name);
			  }
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		   return address;
	}
	
	
	/**
	 * 查询是否已登录
	 */
	public static Map<String, Object> getStatusIsLogin(){
		Map<String, Object> islogindata = null;
		// status is stored raw, so it may not be a String. The whole map is null when nothing
		// comes back.
		JSONObject ja = JsonClient.getJOBJ(IService.IsLogin);
		   if(ja!=null){
			 islogindata = new HashMap<String, Object>();
			   try {
				
				islogindata.put("status", ja.get("status"));
				islogindata.put("msg", ja.getString("msg"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   } 
		   
		   return islogindata;
	}
	
	
	/**
	 * 获取订单详情
	 */
	public static OrderDetailEntity getOrderDetail(Map<String, String> params){
		// Stays null when postData gives no JSON, unlike most entity methods here, which return an
		// empty entity.
		OrderDetailEntity orderDetail = null;
		JSONObject ja = JsonClient.postData(IService.OrderDetail, params);
		
		  if(ja!=null){
			  orderDetail = new OrderDetailEntity();
			  try {
				
				  orderDetail.setOrder_sn(ja.getString("order_sn"));
				  orderDetail.setConsignee(ja.getString("consignee"));
				  orderDetail.setZipcode(ja.getString("zipcode"));
				  orderDetail.setTel(ja.getString("tel"));
				  
				  String detailAddress ="";
				  JSONArray reginArray = ja.getJSONArray("region_name");
				  for(int i=0;i<reginArray.length();i++){
					  // Regions are concatenated with no separator before the street. For example,
					  // ["North","East"] plus "5 Main St" gives "NorthEast5 Main St".
					  detailAddress = detailAddress + reginArray.get(i);
				  }
				  
				  detailAddress = detailAddress + ja.getString("address");
				  
				  orderDetail.setDetailAddress(detailAddress);
				  
				  orderDetail.setPay_name(ja.getString("pay_name"));
				  orderDetail.setShipping_name(ja.getString("shipping_name"));
				  
				  orderDetail.setFormated_add_time(ja.getString("formated_add_time"));
				  orderDetail.setPay_time(ja.getString("pay_time"));
				  orderDetail.setConfirm_time(ja.getString("confirm_time"));
				  orderDetail.setShipping_time(ja.getString("shipping_time"));
				  
				  
				  orderDetail.setOrder_status(ja.getString("order_status"));
				  orderDetail.setShipping_status(ja.getString("shipping_status"));
				  orderDetail.setPay_status(ja.getString("pay_status"));
				  
				  orderDetail.setFormated_goods_amount(ja.getString("formated_goods_amount"));
				  orderDetail.setFormated_shipping_fee(ja.getString("formated_shipping_fee"));
				  orderDetail.setFormated_total_fee(ja.getString("formated_total_fee"));
				  
				  // A running total of item quantities across all goods rows, stored as a string
				  // once the loop ends.
				  int pro_counts = 0;
				  
				  JSONArray proArray = ja.getJSONArray("goods_list");
				  List<ShopCartProductInfo> proLists = new ArrayList<ShopCartProductInfo>();
				  
				  for(int i=0;i<proArray.length();i++){
					  JSONObject proObject = proArray.getJSONObject(i); 
					  ShopCartProductInfo pro = new ShopCartProductInfo();
					  
					  pro.setId(proObject.getString("goods_id"));
					  pro.setIconUrl(proObject.getString("goods_img"));
					  pro.setName(proObject.getString("goods_name"));
					  pro.setColor(proObject.getString("color"));
					  pro.setSize(proObject.getString("size"));
					  pro.setPrice(proObject.getString("goods_price"));
					  pro.setCount(proObject.getString("goods_number"));
					  
					  // goods_number must parse as an int. A non-numeric value throws
					  // NumberFormatException, which the JSONException catch does not handle, so
					  // it reaches the caller. Quantities 2 and 3 give "5".
					  pro_counts = pro_counts + Integer.parseInt(proObject.getString("goods_number"));
					  
					  proLists.add(pro); 
				  }
				  
				  orderDetail.setGoods_counts(pro_counts+"");
				  orderDetail.setGoodsList(proLists);
				  
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			  
		  }
		
		return orderDetail;
	}
	
	/**
	 * 提交订单并获取返回的数据
	 * @param params 传入服务器需要的参数
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> submmitOrder(Map<String, String> params){
		 // Returns the server's order fields as strings for the payment step, or null when no JSON
		 // arrives.
		 JSONObject ja = JsonClient.postData(IService.SubmmitOrder, params);
		 Map<String, Object> submmitOrderData = null;
		 if(ja!=null){
			 try {
				 // The map is created inside the try, so a missing key returns it holding only the
				 // keys read before that one.
				 submmitOrderData = new HashMap<String, Object>();
				
			    submmitOrderData.put("status", ja.getString("status"));
				submmitOrderData.put("order_id", ja.getString("order_id"));
				submmitOrderData.put("pay_name", ja.getString("pay_name"));
				submmitOrderData.put("order_sn", ja.getString("order_sn"));
				submmitOrderData.put("order_amount", ja.getString("order_amount"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		 }
		
		return submmitOrderData;
	}
	
	/**
	 * 搜索商品
	 */
	public static ArrayList<AllProductsListItem> SerchProducts(String url){
		
		ArrayList<AllProductsListItem> products = new ArrayList<AllProductsListItem>();
		
		 // The caller's string is appended to IService.Search as is, so it must already be encoded
		 // for a URL.
		 JSONArray  proArray = JsonClient.getArray(IService.Search+url);
		
		 if(proArray!=null){
			 // Each result with a missing key is skipped, and the rest are returned.
			 for(int i=0;i<proArray.length();i++){
				 try {
					AllProductsListItem product = new AllProductsListItem();
					JSONObject proObject = proArray.getJSONObject(i);
					
					 product.setProduct_id(proObject.getString("goods_id"));
					 product.setProduct_name(proObject.getString("goods_name"));
					 product.setProduct_icon(proObject.getString("goods_img"));
					 product.setMarket_price(proObject.getString("market_price"));
					 product.setShop_price(proObject.getString("shop_price"));
					 product.setPromote_price(proObject.getString("promote_price"));
					 
					 products.add(product);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			 }
		
			 return products;
		 }
		
		return products;
	}
	
	/**
	 * 发起支付，获取状态和交易号 tn
	 */
	public static Map<String, Object> pushOrder(Map<String, String> params){
		// The reply carries a status and a transaction number, tn, used to start payment.
		JSONObject ja = JsonClient.postData(IService.Purchase, params);
		
		Map<String, Object> pushdata = null;
		if(ja!=null){
			pushdata = new HashMap<String, Object>();
			try {
				
				// Both values are read with getString. If "tn" is missing, the map holds only
				// status.
				pushdata.put("status", ja.getString("status"));
				pushdata.put("tn", ja.getString("tn"));
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
				
		return pushdata;
	}
	
	
	
	/**
	 * 计算字符串的 MD5，返回32位小写十六进制
	 */
	private static String getMD5Str(String str) {
		   MessageDigest messageDigest = null;
		  
		   try {
		    // A missing MD5 provider ends the whole process through System.exit(-1) rather than
		    // returning a value.
		    messageDigest = MessageDigest.getInstance("MD5");
		  
		    messageDigest.reset();
		  
		    // UTF-8 is a charset every Java platform must support, so the encoding branch below is
		    // not expected to run. A null str throws NullPointerException here.
		    messageDigest.update(str.getBytes("UTF-8"));
		   } catch (NoSuchAlgorithmException e) {
		    System.exit(-1);
		   } catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		   }
		  
		   byte[] byteArray = messageDigest.digest();
		  
		   StringBuffer md5StrBuff = new StringBuffer();
		  
		   for (int i = 0; i < byteArray.length; i++) {
		    // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" and not "ffffffff".
		    // Values below 16 get a leading zero, so 0x0a becomes "0a". Sixteen bytes therefore
		    // give exactly 32 characters.
		    if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
		     md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
		    else
		     md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		   }
		  
		   // The 32-character cut keeps the full digest, and toHexString already yields lowercase
		   // letters.
		   return md5StrBuff.substring(0, 32).toString().toLowerCase();
		  }
	
	
	
		/**
		 * 获取服务器上的版本信息
		 */
		public static Map<String, String> getVersionsInfo() {

		    Map<String, String> verisions = null;

		    // Uses getOBJ like getAdUrl. The map is null when nothing is returned.
		    JSONObject serverVersion = JsonClient.getOBJ(IService.Versions);
		    if (serverVersion != null) {
		      try {
		    	// The map is created before the keys are read, so a missing key returns a partly
		    	// filled map instead of null.
		    	verisions = new HashMap<String, String>();
		        // Server keys are renamed for callers: url_android becomes updateUrl, verisions
		        // becomes versionName, and up keeps its name.
		        String updateUrl = serverVersion.getString("url_android");
		        String versionName = serverVersion.getString("verisions");
		        String up = serverVersion.getString("up");
		        verisions.put("updateUrl", updateUrl);
		        verisions.put("versionName", versionName);
		        verisions.put("up", up);

		      } catch (JSONException e) {
		        e.printStackTrace();
		      }
		    }

		    return verisions;

		}
		
		/**
		 * 发表评论
		 */
		public static Map<String, Object> toComment(Map<String, String> params){
			// Posts to the same URL as commitComment with identical handling, so the two are
			// interchangeable.
			JSONObject ja = JsonClient.postData(IService.ToComment,  params);
			Map<String, Object> commentdata = null;
			if(ja!=null){
				commentdata = new HashMap<String, Object>();
				try {
					commentdata.put("status", ja.get("status"));
					commentdata.put("msg", ja.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return commentdata;
		}
		/**
		 * 第三方登陆
		 */
		public static Map<String, Object> otherLogin(Map<String, String> params){
			Map<String, Object> data = null;
			// The caller's params are posted as is, and only "status" is read from the reply, with
			// no "msg".
			JSONObject ja = JsonClient.postData(IService.ThirdPartyLoginUrl, params );
			if(ja!=null){
				
				data = new HashMap<String, Object>();
				try {
					// If status is missing, the returned map is empty but not null.
					data.put("status", ja.getString("status"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return data;
		}
}
