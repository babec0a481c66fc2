/*
 * Reads OrgArea.xml from the app assets with a SAX parser and builds a province, city and district
 * tree from a flat run of Info elements. Each child element's text fills a scratch Area; when an
 * Info closes, digit groups in its AreaCode pick the level: zeros at indices 3 to 6 with indices 1
 * and 2 not 00 is a province, indices 3 and 4 not 00 with 5 and 6 zero is a city, and indices 5
 * and 6 not 00 is a district. New entries attach to the latest province or city, so parents must
 * come before their children in the file.
 */
package com.soldano.medicineplus.xmlparse;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析国籍地区xml
 *
 */
public class OrgAreaParse {

    private Context mContext;
    private AssetManager asset;

    public OrgAreaParse(Context context) {
        mContext=context;
        asset = mContext.getAssets();
    }

    /**
     * Each call parses the asset again with a new handler and returns that handler's province
     * list.
     */
    public List<Province> parse() throws Exception {
        InputStream input = asset.open("OrgArea.xml");// 打开assets中的国籍地区xml
        // 创建解析器
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // 得到SAXParser对象
        SAXParser parser = spf.newSAXParser();
        // 创建解析Handler
        AreaXmlParserHandler handler = new AreaXmlParserHandler();
        // 开始解析
        parser.parse(input, handler);
        // 关闭输入流
        input.close();

        List<Province> list = handler.getDataList();// 存放省份的列表
        return list;
    }

    private class AreaXmlParserHandler extends DefaultHandler {

        /**
         * A province is added here only when the next province starts or when district 7031303
         * closes.
         */
        private List<Province> provinceList= new ArrayList<Province>();// 存放省份的列表

        private Province province;// 省
        private City city;// 市
        private Area district;// 区
        private Area area;// 该xml中最上层父节点Info

        private StringBuilder builder;

        public AreaXmlParserHandler() {

        }

        public List<Province> getDataList() {

            return provinceList;
        }

        @Override
        public void startDocument() throws SAXException {
            // 文档解析开始

            builder = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // 元素节点开始

            if (qName.equals("Info")) {
                area = new Area();
            }
            // Clearing on every start tag leaves only the innermost element's text, so each field
            // end tag reads just its own value.
            builder.setLength(0);// 将StringBuilder的长度设置为0
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // 元素节点结束

            if (qName.equals("AreaName")) {
                area.AreaName = builder.toString();
            }
            else if (qName.equals("FullName")) {
                area.FullName = builder.toString();
            }
            else if (qName.equals("ShortChar")) {
                area.ShortChar = builder.toString();
            }
            else if (qName.equals("AreaCode")) {
                area.AreaCode = builder.toString();
            }
            else if (qName.equals("Info")) {// 元素节点结束的时候判断该元素是省市还是其他地区,以便于添加到指定的省份或地区里面

                // AreaCode must have at least seven characters or substring throws. Example:
                // 1110000 has 0000 at indices 3 to 6 and 11 at indices 1 and 2, so it starts a new
                // province; a code such as 1000000 matches no branch and is skipped.
                if(area.AreaCode.substring(3, 7).equals("0000")&&!area.AreaCode.substring(1, 3).equals("00")){
                    // 若AreaCode第4至7位为0000且第2、3位不为00，则该地区是省份，保存上一个省份后新建一个省份

                    if (province != null) {
                        provinceList.add(province);
                    }
                    province = new Province();
                    province.AreaName=area.AreaName;
                    province.FullName=area.FullName;
                    province.ShortChar=area.ShortChar;
                    province.AreaCode=area.AreaCode;
                    province.cityList= new ArrayList<City>();
                }
                else if(!area.AreaCode.substring(3, 5).equals("00")&&area.AreaCode.substring(5, 7).equals("00")){
                    // 若AreaCode第4、5位不为00且第6、7位为00，则说明该地区是市
                    city = new City();
                    city.AreaName = area.AreaName;
                    city.FullName = area.FullName;
                    city.ShortChar = area.ShortChar;
                	city.AreaCode = area.AreaCode;
                	city.districtList = new ArrayList<Area>();
                	province.cityList.add(city);
                }
                else if(!area.AreaCode.substring(5, 7).equals("00")){// 若AreaCode第6、7位不为00，则说明该地区是市下面的区
                	district = new Area();
                	district.AreaName = area.AreaName;
                	district.FullName = area.FullName;
                	district.ShortChar = area.ShortChar;
                	district.AreaCode = area.AreaCode;
                	city.districtList.add(district);

                	// The province holding this district is appended here, since no later province
                	// start will add it.
                	if(district.AreaCode.equals("7031303"))//遇到7031303时添加最后一个省份
                		provinceList.add(province);
                }

            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // 获取文本中的数据，即<a>text</a>中的text文本数据
            builder.append(ch, start, length);
        }

    }

}
