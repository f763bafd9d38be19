/*
 * Reports "BizTalk" as its deployment server, but generateStub returns null and generateSkeleton
 * returns "success" without writing anything, and setPackageName ignores its argument.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

public class BizTalkStubGenerator implements IClientStubGenerator
{
	String deploymentServer = "BizTalk";

	public BizTalkStubGenerator()	{
		super();
	}
	public String generateStub() 	{
		return null;
	}
	public String getDeploymentServer() {
		return deploymentServer;
	}
	public String generateSkeleton() {
		return "success";
	}

	/* (non-Javadoc)
	 * @see com.hp.ServiceBench.wizards.clientserverstub.IClientStubGenerator#setPackageName(java.lang.String)
	 */
	public void setPackageName(String packageName) {
	}

}
