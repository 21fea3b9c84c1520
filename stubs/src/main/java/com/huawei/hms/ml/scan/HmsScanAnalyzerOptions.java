// Stand-in for HMS Scan Kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan), which the registry doesn't serve.
// The app passes none (null: every barcode format), so the stand-in has no members.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
}
