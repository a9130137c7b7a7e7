/* Stand-in for the U8 SDK framework: the game's pay request. */
package com.u8.sdk;

public class PayParams {
	private int buyNum;
	private int coinNum;
	private String extension;
	private int price;
	private String productId;
	private String orderID;
	private String productName;
	private String productDesc;
	private String roleId;
	private int roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private String vip;

	public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
	public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setVip(String vip) { this.vip = vip; }
}
