package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the listener of China Telecom's Egame pay SDK, a billing service not rebuilt.
 */
public interface EgamePayListener {

	void paySuccess(Map<String, String> payInfo);

	void payFailed(Map<String, String> payInfo, int error);

	void payCancel(Map<String, String> payInfo);
}
