/*
 * Reads Major.xml from the app assets with a SAX parser and turns a flat run of Info elements into
 * a three-level tree of majors. The handler gathers each child element's text into a scratch
 * Major, and when an Info closes it picks the level from the shape of Value: no dot is first
 * level, five characters with the dot at index 2 is second level, anything else is third level.
 * Each entry is hung under the most recent parent, so the file must list entries in
 * parent-then-children order.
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
 * 解析专业xml
 *
 */
public class MajorParse {

    private Context mContext;
    private AssetManager asset;

    public MajorParse(Context context) {
        mContext=context;
        asset = mContext.getAssets();
    }

    /**
     * Parses the whole asset again on each call with a new handler, so repeated calls build
     * separate lists.
     */
    public List<MajorOne> parse() throws Exception {
        InputStream input = asset.open("Major.xml");// 打开assets中的专业xml
        // 创建解析器
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // 得到SAXParser对象
        SAXParser parser = spf.newSAXParser();
        // 创建解析Handler
        XmlParserHandler handler = new XmlParserHandler();
        // 开始解析
        parser.parse(input, handler);
        // 关闭输入流
        input.close();

        List<MajorOne> list = handler.getDataList();// 存放一级专业的列表
        return list;
    }

    private class XmlParserHandler extends DefaultHandler {

        /**
         * A first-level major is added here only when the next one starts or when the entry with
         * Value 99.01 closes.
         */
        private List<MajorOne> majorOneList= new ArrayList<MajorOne>();// 存放一级专业的列表

        private MajorOne majorOne;//专业1级
        private MajorTwo majorTwo;//专业2级
        private Major major;//该xml中最上层父节点Info
        private Major majorThree;//专业3级

        private StringBuilder builder;

        public XmlParserHandler() {

        }

        public List<MajorOne> getDataList() {

            return majorOneList;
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
                major = new Major();
            }
            // Clearing on every start tag leaves only the innermost element's text, so at a Num,
            // Text or Value end tag the builder holds just that value.
            builder.setLength(0);// 将StringBuilder的长度设置为0
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // 元素节点结束

            if (qName.equals("Num")) {
                major.Num = builder.toString();
            }
            else if (qName.equals("Text")) {
                major.Text = builder.toString();
            }
            else if (qName.equals("Value")) {
                major.Value = builder.toString();
            }
            else if(qName.equals("Info")){//元素节点结束的时候判断该元素属于哪一级专业,以便于添加到指定的级别

                // Example: Value 03 has no dot, so the previous first-level major is stored and a
                // new one starts.
                if(major.Value.indexOf(".")==-1){//若不包含".",则是一级专业
                    if(majorOne!=null)
                        majorOneList.add(majorOne);
                    majorOne=new MajorOne();
                    majorOne.Num=major.Num;
                    majorOne.Text=major.Text;
                    majorOne.Value=major.Value;
                    majorOne.majorTwoList=new ArrayList<MajorTwo>();
                }
                else if(major.Value.indexOf(".")==2&&major.Value.length()==5){//若格式例如：03.01是两位小数且是5位字符,则为二级专业
                    majorTwo=new MajorTwo();
                    majorTwo.Num=major.Num;
                    majorTwo.Text=major.Text;
                    majorTwo.Value=major.Value;
                    majorTwo.majorThreeList=new ArrayList<Major>();
                    // Precondition: a first-level major has already been read, otherwise majorOne
                    // is null here.
                    majorOne.majorTwoList.add(majorTwo);
                }
                else{
                    majorThree=new Major();
                    majorThree.Num=major.Num;
                    majorThree.Text=major.Text;
                    majorThree.Value=major.Value;
                    // Precondition: a second-level major has already been read, otherwise majorTwo
                    // is null here.
                    majorTwo.majorThreeList.add(majorThree);

                }

                // 99.01 matches the second-level test above first, then its first-level parent is
                // appended to the result.
                if(major.Value.equals("99.01"))//遇到99.01时添加最后一个一级专业
                    majorOneList.add(majorOne);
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
