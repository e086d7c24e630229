// Stand-in for the XCL-Charts library: formats an axis label.
package org.xclcharts.common;

public interface IFormatterTextCallBack {
    String textFormatter(String value);
}
