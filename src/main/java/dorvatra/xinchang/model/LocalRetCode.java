package dorvatra.xinchang.model;

/**
 * Outcome of a local request; ERR_OK is the success value and the others say where it failed.
 */
public enum LocalRetCode {
	ERR_OK,  // 正确
	ERR_HTTP,				// http错误
	ERR_JSON,				// Json解析错误
	ERR_OTHER				// 其他错误
}
