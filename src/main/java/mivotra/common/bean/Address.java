/*
 * Holds only string constants: a server root, relative endpoint paths grouped by feature, and one
 * absolute external link. As static final literals they are compile-time constants, so other
 * classes copy the values in and must be recompiled after a change. The class has no methods, and
 * nothing here joins a path to the root.
 */
package mivotra.common.bean;

public class Address {

    /**
     * Has no trailing slash while every relative path below starts with one, so root plus path
     * gives a single separator.
     */
    public static final String SERVER_URL = "http://www.clinic.example/app";

    /**
     * REG through FORGOT form the account group, each directly under /interface.
     */
    public static final String REG = "/interface/reg";

    public static final String LOGIN = "/interface/do_login";

    public static final String LOGOUT = "/interface/do_logout";

    public static final String FORGOT = "/interface/forgot";

    /**
     * Unlike the paths around it, this one has an extra officid segment.
     */
    public static final String GET_MENU = "/interface/officid/get_menu";
    // 菜单的json数据
    public static final String MENU_URL = "/menu/menu.json";
    
    // 获取底部图片墙数据
    public static final String GET_PIC_WALL="/interface/getpicwall";

    // 获取头条数据
    public final static String HEADLINE = "/headline/content.json";

    // 获取底部图片墙数据
    public final static String BOTTOM_BANNER = "/picwall/content.json";

    /**
     * Separate from GET_VERIFICATION_CODE further down; the two paths differ.
     */
    public final static String GET_CODE = "/interface/getcode";
    
    public final static String GET_AREA_BY_PID = "/interface/getareabypid";
    
    // 获取厂商第一次点击获取的权利分类
    public final static String GET_CENTER_VOUCHERS = "/interface/getcentervouchers";
    
    // 获取分类下的权利券
    public final static String GET_VERCHERS_BY_PID = "/interface/getvouchersbyshop";
    
    
    /**
     * Path is spelled in mixed case, unlike most /interface paths.
     */
    public final static String GET_PRODUCT_LIST="/interface/getProductList";
    
    /**
     * Distinct from GET_ORDERS and GET_ORDER_DETAIL, which use other paths.
     */
    public final static String GET_ORDER_LIST="/interface/getorderlist";
    
    // 未登录状态下快速购买
    public final static String QUICK_BUY="/interface/quick_buy";
    
    // 登录状态下快速购买
    public final static String QUICK_ORDER="/interface/quick_order";
    
    /**
     * A third buying path alongside QUICK_BUY and QUICK_ORDER.
     */
    public final static String BUY_NOW="/interface/buynow";
    
    // 订单详情
    public final static String GET_ORDER_DETAIL="/interface/getorderdetail";
    
    // 客户端更新
    public final static String UPDATE_CLIENT="/download/update";
    
    // 购物车，获取产品和产品分类
    public final static String GET_CATEGORITES="/interface/get_categorites";
    
    // 购物车，根据分类获取产品
    public final static String GET_PRODUCTS_BY_CATEGORITY="/interface/get_products_by_categority";
    
    // 购物车
    public final static String ADD_TO_CART="/interface/add_to_cart";
    /**
     * Part of the cart group that starts with ADD_TO_CART.
     */
    public final static String GET_CART="/interface/get_cart";
    public final static String EDIT_CART_AMOUNT="/interface/edit_cart_amount";
    public final static String GET_ORDERS="/interface/get_orders";
    public final static String CONFIRM_ORDER="/interface/confirm_order";

    
    
    // 购物车，获取支付结果
    public final static String ORDER_PAY_CONFIRM="/pay/ali_order_pay_confirm";
    
    // 购物车支付取消
    public final static String CANCEL_ORDER="/interface/cancelorders";
    
    // 消息内部跳转图片
    public final static String PRODUCT_IMG_COVER = "/client/img/goodsphoto/";
    
    // 用户核销
    public final static String WRITEOFF_BY_USER="/interface/writeoffbyuser";
    
    // 商家核销
    public final static String WRITEOFF_BY_SHOP="/interface/writeoffbyshop";

    // 用户代客核销
    public final static String COIRFIRM_WRITEOFF_BY_USER="/interface/confirm_write_off_by_user";
    
    // 商家代客核销
    public final static String COIRFIRM_WRITEOFF_BY_SHAOP="/interface/confirm_write_off_by_shop";
    
    
    // 店铺相关
    public final static String GET_POSITION="/interface/get_Postion";

    
    // 云培训   获取课程列表
    public final static String GET_COURSE_LIST="/interface/getCourseList";

    // 专家服务   获取专家列表
    public final static String GET_VET_MENU="/interface/get_vet_menu";
    /**
     * Vet list paths keyed by menuId or by typeid, plus a combined menu-and-list path.
     */
    public final static String GET_VET_LIST_BY_MENUID="/interface/get_vet_list_by_menuId";
    public final static String GET_VET_LIST_BY_TYPEID="/interface/get_vet_list_by_typeid";
    public final static String GET_VET_MENU_AND_LIST="/interface/get_vet_menu_and_vet_list";
    
    /**
     * Absolute link with its own scheme and host; joining it to SERVER_URL would give a broken
     * address.
     */
    public static final String SPECIFICATION="http://mp.weixin.qq.com/s?__biz=MzA4NTczNDI1Ng==&mid=2672500967&idx=1&sn=abf68caa0447609f9ffeba7842f40481#rd";

    /**
     * Uses the same camel-case style as CREATE_PUBLISH below.
     */
    public static final String GET_PUBLISH_LIST="/interface/getPublishList";

    //创建发布信息
    public static final String CREATE_PUBLISH="/interface/createPublish";
    
    // 获取验证码
    public final static String GET_VERIFICATION_CODE="/interface/get_verification_code";
    
    // 提交审核信息
    public final static String UPLOAD_VET_INFO="/interface/upload_vet_info";
    
    // 提交审核照片
    public final static String SET_VET_IMG="/interface/set_vet_img";
    
    // 程序崩溃
    public final static String CRASH="/interface/crash";
    
    // 专家服务设置关注
    public final static String SET_FOCUS="/interface/setFocus";
    /**
     * Sits with the focus paths but has its own endpoint, separate from SET_FOCUS.
     */
    public final static String SET_PRAISE="/interface/setPraise";
    
    // 专家服务删除关注
    public final static String DELETE_FOCUS="/interface/deleFocus";

    // 专家审核提交后修改信息
    public final static String SET_VET_INFO="/interface/set_vet_info";
}
