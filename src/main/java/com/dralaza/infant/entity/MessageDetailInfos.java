package com.dralaza.infant.entity;

import java.util.ArrayList;

public class MessageDetailInfos extends BaseEntity{

	public ArrayList<MessageInfos.OperationDateInfos> result;

}
