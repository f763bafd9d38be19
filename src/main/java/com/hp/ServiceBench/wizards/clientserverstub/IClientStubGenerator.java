/*
 * Contract for generators that write client stubs and server skeletons for one deployment server.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

public interface IClientStubGenerator
{
	public String generateStub();
	public String generateSkeleton();
	public String getDeploymentServer();
	public void setPackageName(String packageName);

}
