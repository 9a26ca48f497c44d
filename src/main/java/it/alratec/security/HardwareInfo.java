package it.alratec.security;

import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

/**
 * Facts about the machine Playbook runs on.
 */
public class HardwareInfo {

	public static boolean isWindows() {
		// The OS name is compared in lower case, so "Windows" and "windows" both match.
		return System.getProperty("os.name").toLowerCase().contains("win");
	}

	/**
	 * A stable id of this machine: the system's machine id where it has one, else the hardware
	 * address of its first network interface that has one, in hex.
	 */
	public static String getProcessorID() throws ClientIDReadingException {
		try {
			// The machine id file is tried first, so where it is readable it always wins over
			// network interfaces.
			Path machineId = Path.of("/etc/machine-id");
			if (Files.isReadable(machineId)) {
				return Files.readString(machineId).trim().toUpperCase();
			}
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces are tried in the order the system lists them. Loopback and interfaces
				// with no hardware address are skipped.
				if (mac != null && mac.length > 0 && !ni.isLoopback()) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Each byte is written as two upper-case hex digits, and a negative byte
						// is written unsigned: 0x0A and -1 give "0AFF".
						sb.append(String.format("%02X", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			// Any failure is wrapped and kept as the cause. Finding no usable interface throws
			// without a cause.
			throw (ClientIDReadingException) new ClientIDReadingException().initCause(e);
		}
		throw new ClientIDReadingException();
	}
}
