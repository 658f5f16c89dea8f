/*
 * Resolves one host name as a Runnable and hands the IPv4 result, packed by HpnsUtils.ip2Long, to
 * the engine adapter.
 */
package unnamed;

import com.torlazo.hpe.Service;

import java.net.InetAddress;

public final class DnsResolveTask implements java.lang.Runnable {

	private String hostName;

	public DnsResolveTask(String hostName) {
		this.hostName = hostName;
	}

	@Override
	public final void run() {
		try {
			if (Service.engineAdapter == null) {
				HpnsLog.error("HpnsPlatformAdapter",
						"getIpViaDNS | Service.mEngineAdapter is null");
			} else {
				InetAddress localInetAddress = InetAddress.getByName(hostName);
				if (localInetAddress != null) {
					long resolvedIP = HpnsUtils.ip2Long(localInetAddress.getHostAddress());
					// Zero means ip2Long could not parse the address, as with IPv6 text; the int
					// cast keeps the low 32 bits, so a last part of 128 or more arrives negative.
					if (resolvedIP != 0L)
						Service.engineAdapter
								.nmsProcessDnsResult((int) resolvedIP);
				}
			}
		} catch (Exception localException) {
			HpnsLog.info(localException);
		}
	}
}
