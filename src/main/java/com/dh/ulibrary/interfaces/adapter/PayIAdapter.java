package com.dh.ulibrary.interfaces.adapter;

import android.app.Activity;

import com.dh.ulibrary.bean.UOrderInfo;
import com.dh.ulibrary.bean.URoleInfo;

/**
 *
 * 支付接口
 */

public interface PayIAdapter extends IAdapter {
	/**
	 * <b>描述：</b>pay
	 * @param payType 支付类型
	 * @param productId 商品id
	 * @param productName 商品名称
	 * @param orderInfo 订单信息
	 * @param roleInfo 角色信息
	 */
	public void pay(Activity activity, int payType, String productId, String productName,
                    UOrderInfo orderInfo, URoleInfo roleInfo);

	/**
	 * <b>描述：</b>直接返回pay参数
	 * @return json string
	 */
	public String getPayParams();

	/**
	 * <b>描述：</b>自定义pay参数支付
	 * @param customPayParams 自定义pay参数
	 * @param roleInfo 角色信息
	 */
	public void charge(Activity activity, UOrderInfo customPayParams, URoleInfo roleInfo);

}
