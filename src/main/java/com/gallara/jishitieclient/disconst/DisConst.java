/*
 * Shared constants: message scope codes, photo-source choices, an id ceiling, element kind codes,
 * review results, operation names for board changes, and a default local storage path. The int
 * groups reuse the same small values, for example GROUP, TAKE_PHOTO, ISSTROKE and NOPASS are all
 * 1, so a number alone does not tell which group it belongs to. Callers must know the group from
 * context.
 */
package com.gallara.jishitieclient.disconst;

/**
 * 常量类
 * */
public class DisConst {

	/**
	 * Scope codes 0 to 2: everyone, a group, or one person.
	 */
	public static final int ALL = 0;
	public static final int GROUP = 1;
	public static final int PERSONAL = 2;
	
	//选择状态
	public static final int TAKE_PHOTO = 1;
	/**
	 * Photo-source choices 1 and 2 overlap the scope codes GROUP and PERSONAL in value.
	 */
	public static final int GET_PHOTO = 2;
	
	//所有涉及到id生成的常量
	public static final int MAX_ID = 99999;
	
	/**
	 * Element kind codes run 1 to 3; none of them is 0.
	 */
	public static final int ISSTROKE = 1;
	public static final int ISDECAL = 2;
	public static final int ISBRODCAST = 3;
	
	/**
	 * Review results, where 0 is passed and 1 is not passed.
	 */
	public static final int PASS = 0;
	public static final int NOPASS = 1;
	/**
	 * Each value matches its constant's name exactly.
	 */
	public static final String WRITESTORKE = "WRITESTORKE";//插入笔画
	public static final String RELPACEELEMENT = "RELPACEELEMENT";//替换元素
	public static final String ELEMENTSSORTED = "ELEMENTSSORTED";//所有元素的归属变化
	public static final String BACKGROUNDCHANGE_SHAPE = "BACKGROUNDCHANGE_SHAPE";//图形背景
	public static final String BACKGROUNDCHANGE_IMAGE = "BACKGROUNDCHANGE_IMAGE";//图片背景
	public static final String BACKGROUNDCHANGE_PRUCOLOR = "BACKGROUNDCHANGE_PRUCOLOR";//纯色背景
	public static final String ELEMENTSCHANGE_MOVE = "ELEMENTSCHANGE_MOVE";//元素移动
	public static final String StrokeAttributeChange = "StrokeAttributeChange";//笔画属性调整
	public static final String ELEMENTSROTATE = "ELEMENTSROTATE";//元素的旋转
	public static final String CANCELELEMENT = "CANCELELEMENT";//元素的去除
	public static final String CONTENTADDORDEL_ADD = "CONTENTADDORDEL_ADD";//新添加页面
	public static final String CONTENTADDORDEL_DEL = "CONTENTADDORDEL_DEL";//删除当前页面
	public static final String ELEMENTADDORDEL_ADD = "ELEMENTADDORDEL_ADD";//再添加一个元素
	public static final String ELEMENTADDORDEL_DEL = "ELEMENTADDORDEL_DEL";//去除一个元素
	
	/**
	 * Stands apart from the ELEMENTADDORDEL pair above as its own operation name.
	 */
	public static final String INSERTELEMENT = "INSERTELEMENT";//插入元素
	
	/**
	 * Page add and delete names separate from the CONTENTADDORDEL pair, so both spellings must be
	 * handled where operation names are compared.
	 */
	public static final String ADDPAGE = "ADDPAGE";//添加页
	public static final String DELPAGE = "DELPAGE";//删除页
	
	public static final String STARTPAGE = "STARTPAGE";
	// 默认本地路径
	public static String DefautPath = "/mnt/sdcard/starC/";
	
}
