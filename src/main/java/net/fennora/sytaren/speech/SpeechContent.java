/*
 * Holds a speech text and its type, stripping inline tags such as "[=abc]" from the text at
 * construction; setContent stores text without stripping.
 */
package net.fennora.sytaren.speech;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechContent {
	public int type;
	public String content;
    /**
     * Matches "[=" plus letters or digits plus "]", ignoring case. For example, "Hi[=p5] there"
     * becomes "Hi there".
     */
    public static Pattern tagPattern = Pattern.compile("(\\[\\=[a-z0-9]+\\])",Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
	public SpeechContent(String content,int type){
		this.content = content;
        Matcher mat = tagPattern.matcher(content);
        //将tag的样式过滤
        while (mat.find()) {
            String tag = mat.group(1);
            // Each replace removes every copy of that tag.
            this.content = this.content.replace(tag,"");
        }
		this.type = type;
	}
	
	public String getContent(){
		return content;
	}
	public int getType(){
		return type;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	public void setType(int type){
		this.type = type;
	}
}
